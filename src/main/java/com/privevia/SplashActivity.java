package com.privevia;

/**
 * The app's launcher: the platform splash as it is.
 */
public class SplashActivity extends JHSplashActivity {
}
