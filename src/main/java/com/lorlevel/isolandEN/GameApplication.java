/*
 * Application subclass that keeps only the default startup.
 */
package com.lorlevel.isolandEN;

import android.app.Application;

public class GameApplication extends Application
{
 
    
	
    @Override
    public void onCreate()
    {
		super.onCreate();
    }
	
}
