/*
 * Carries one role report from the game to the channel. ChituSDK.submitExtraData passes it on only
 * after init, and a channel that keeps BaseSDK's default just logs it. It is a plain holder with
 * no checks, so unset fields stay null or zero and their meaning is left to the channel.
 */
package com.lorsadex.game.sdk;

/**
 * A role report: dataType 2 is a new role, 3 entering the game, 4 a level up.
 */
public class ChituUserExtraData {
    /**
     * Has a setter but no getter here; nothing checks that the value is one of the codes listed
     * above.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    /**
     * Kept apart from serverID; each has its own getter and setter, and nothing here ties one to
     * the other.
     */
    private String sid;
    private String roleID;
    private String roleName;
    /**
     * Held as text here, while ChituPayParams keeps roleLevel as an int, so a caller filling both
     * converts between them, e.g. 30 and "30".
     */
    private String roleLevel;
    private long roleCreateTime;
    private String moneyNum;
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    private int guildroleid;
    private String guildrolename;
    /**
     * A long, so a value beyond the int range such as 3000000000 fits.
     */
    private long power;
    private int professionid;
    private String profession;
    private String gender;
    private int professionroleid;
    private String professionrolename;
    /**
     * An int here, but a String in ChituPayParams.
     */
    private int vip;
    private String ext;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setGuildroleid(int guildroleid) {
        this.guildroleid = guildroleid;
    }

    public void setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
