/*
 * Plays a looping background track at 0.8 volume on both channels while the service runs. onCreate
 * prepares the player, each start command starts it, and onDestroy stops and releases it.
 */
package com.branobex.physicsapp.tools;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.branobex.physicsapp.R;

public class BackgroundSoundService extends Service
{
	public MediaPlayer mediaPlayer = null;


	@Override
	public void onCreate()
	{
		super.onCreate();
		mediaPlayer = MediaPlayer.create(this, R.raw.background);
		if (mediaPlayer != null)
		{
			mediaPlayer.setLooping(true);
			mediaPlayer.setVolume(0.8f,0.8f);
		}
	}

	@Override
	public void onDestroy()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (mediaPlayer != null) mediaPlayer.start();
		// START_STICKY asks the system to recreate the service if it is killed. onCreate and
		// onStartCommand then run again, so playback starts over with a new player.
		return START_STICKY;
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onLowMemory()
	{
	}
}
