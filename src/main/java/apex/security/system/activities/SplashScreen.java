/*
 * Shows the splash layout full screen for two seconds, then opens MainActivity if no field of the
 * stored user data is null, or LoginActivity if any field is null. The wait runs on its own
 * thread, so onCreate returns at once.
 */
package apex.security.system.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import apex.security.system.R;
import apex.security.system.preferences.SharedPreferences;

public class SplashScreen extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestFeature has to come before setContentView, because the platform throws once
        // content has been added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.splash_activity);
        final SharedPreferences objprefUser=new SharedPreferences(this);
        final String[] ArrUserData = objprefUser.getUser();


        Thread timerThread = new Thread()
        {
            public void run()
            {
                try
                {
                    // The decision sits in finally, so it still runs if the sleep is interrupted.
                    sleep(2000);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                } finally
                {
                    // With null or empty user data, neither activity is started.
                    if (ArrUserData != null && ArrUserData.length > 0)
                    {
                        boolean isUserExist = true;
                        for (int i = 0; i < ArrUserData.length; i++)
                        {
                            // One null field is enough to send the user to log in.
                            if (ArrUserData[i] == null)
                                isUserExist = false;
                        }
                        if (isUserExist)
                        {
                                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                                // Finishing the splash means a back press from the next screen
                                // does not return to it.
                                finish();
                                startActivity(intent);

                        }
                        else
                        {
                            Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                            finish();
                            startActivity(intent);
                        }
                    }
                }
            }
        };
        timerThread.start();
    }
}
