package com.gi.genericlibrary.net;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class HttpsManager 
{
	private static final String tag = HttpsManager.class.getSimpleName();
	
	/**
	 * 
	 * @param context
	 * @param postUrl
	 * @param postParams
	 * @return Response of request POST
	 */
	public static HttpEntity requestPost( Context context, String postUrl, List<BasicNameValuePair> postParams )
	{
		return requestPost( context, postUrl, null, postParams );
	}
	
	/**
	 * 
	 * @param context
	 * @param postUrl
	 * @param postHeaders
	 * @param postParams
	 * @return Response of request POST
	 */
	public static HttpEntity requestPost( Context context, String postUrl, List<BasicNameValuePair> postHeaders, List<BasicNameValuePair> postParams )
	{
		HttpEntity result = null;
		
		// A null parameter list is sent as an empty form body.
		if( postParams == null )
			postParams = new ArrayList<BasicNameValuePair>();
		
		// With a null URL no request is made and null is returned.
		if( postUrl != null )
		{
			try 
			{
				HttpsClient client = new HttpsClient( context );
				String postURL = postUrl;
				HttpPost post = new HttpPost( postURL );
				
				// Parameters are sent form-encoded in UTF-8.
				UrlEncodedFormEntity ent = new UrlEncodedFormEntity( postParams, "UTF-8" );	
				post.setEntity( ent );
				
				if( postHeaders != null && postHeaders.size() > 0 )
				{
					for ( BasicNameValuePair header : postHeaders )
						post.setHeader( header.getName(), header.getValue() );
				}
				
				// The response status is not checked, so an error page is returned like any other
				// body.
				HttpResponse responsePOST = client.execute( post );
				
				//get response of httpspost
				result = responsePOST.getEntity();
				
			}
			catch ( IllegalArgumentException e ) 
			{
				// Every failure is printed and reported to the caller only as a null result.
				e.printStackTrace();
			}
			catch ( UnsupportedEncodingException e ) 
			{
				e.printStackTrace();
			}
			catch ( ClientProtocolException e ) 
			{
				e.printStackTrace();
			}
			catch ( IOException e ) 
			{
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * Allows you to make a generic post request to send a string
	 * @param context
	 * @param postUrl
	 * @param postData data to post
	 * @return Response of request POST
	 */
	public static HttpEntity requestPost( Context context, String postUrl, String postData )
	{
		return requestPost( context, postUrl, null, postData );
	}
	
	/**
	 * Allows you to make a generic post request to send a string
	 * @param context
	 * @param postUrl
	 * @param postHeaders
	 * @param postData data to post
	 * @return Response of request POST
	 */
	public static HttpEntity requestPost( Context context, String postUrl, List<BasicNameValuePair> postHeaders, String postData )
	{
		// This version does not check postUrl, so a null URL fails inside the try and returns
		// null.
		HttpEntity result = null;

			try 
			{
				HttpsClient client = new HttpsClient( context );
				String postURL = postUrl;
				HttpPost post = new HttpPost( postURL );

				// StringEntity is built without a charset argument, so the library's default
				// encoding is used.
				StringEntity ent = new StringEntity( postData );
				post.setEntity( ent );

				if( postHeaders != null && postHeaders.size() > 0 )
				{
					for ( BasicNameValuePair header : postHeaders )
						post.setHeader( header.getName(), header.getValue() );
				}
				
				HttpResponse responsePOST = client.execute( post );

				//get response of httpspost
				result = responsePOST.getEntity();
				
			}
			catch ( Exception e ) 
			{
				e.printStackTrace();
			}

		return result;
	}
	

	
	/**
	 * 
	 * @param context
	 * @param getUrl
	 * @param params headers to add to the request
	 * @return Response of request GET
	 */
	public static HttpEntity requestGet( Context context, String getUrl, List<BasicNameValuePair> params )
	{
		HttpEntity result = null;

		if( params == null )
			params = new ArrayList<BasicNameValuePair>();

		try 
		{
			HttpsClient client = new HttpsClient( context );
			HttpGet get = new HttpGet( getUrl );

			for ( BasicNameValuePair param : params )
				get.addHeader(param.getName(), param.getValue() );


			HttpResponse responseGET = client.execute( get );

			//get response of httpsget
			result = responseGET.getEntity();

		}
		catch ( Exception e ) 
		{
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * 
	 * @param context
	 * @param getUrl
	 * @return Response of request GET
	 */
	public static HttpEntity requestGet( Context context, String getUrl )
	{
		HttpEntity result = null;

		try 
		{
			HttpsClient client = new HttpsClient( context );
			HttpGet get = new HttpGet( getUrl );
			
			HttpResponse responseGET = client.execute( get );

			//get response of httpsget
			result = responseGET.getEntity();

		}
		catch ( Exception e ) 
		{
			e.printStackTrace();
		}

		return result;
	}
	
}
