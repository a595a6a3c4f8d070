/*
 * Stores a response in Cache and reads it back, then backdates its stored time by 35 minutes so
 * that the same read throws CacheException.
 */
package com.gi.webservicelibrary.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.gi.webservicelibrary.exception.CacheException;
import com.gi.webservicelibrary.net.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

	@Test
	public void aStoredAnswerIsReturnedUntilItIs35MinutesOld() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Cache cache = Cache.createInstance(context);
		cache.setValueIntoCache("friends", new Response(200, "{\"apps\":[]}"));

		// createInstance set up the instance getInstance returns here.
		Response response = Cache.getInstance().getValueFromCache("friends");
		assertEquals(200, response.status);
		assertEquals("{\"apps\":[]}", response.data);

		long thirtyFiveMinutesAgo = System.currentTimeMillis() - 35 * 60 * 1000;
		// The entry's time lives in the rfy_cache preferences under its key plus "time", here
		// friendstime; commit writes it before the read.
		context.getSharedPreferences("rfy_cache", Context.MODE_PRIVATE).edit().putLong("friendstime", thirtyFiveMinutesAgo).commit();
		try {
			cache.getValueFromCache("friends");
			fail("expired entry returned");
		} catch (CacheException expected) {
		}
	}
}
