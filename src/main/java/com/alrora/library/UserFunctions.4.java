package com.alrora.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import com.alrora.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * Helpers that fetch user, business, group and image data from the server
 * and turn the images into bitmaps and drawables.
 */
public class UserFunctions {

	
	private JSONParser jsonParser;
	
	private static String localhostURL = "https://www.photohub.example/";

	
	
	private static String getReviewBusinessHomePageJSON_tag = "getReviewBusinessHomePageJSON";
	
	private static String getCheckInHomePageJSON_tag = "getCheckInHomePageJSON";
	
	private static String getCheckInNewsFeedJSON_tag = "getCheckInNewsFeedJSON";
	
	private static String getFriendsAddProfilePageJSON_tag = "getFriendsAddProfilePageJSON";
	
	private static String getGroupPageJSON_tag = "getGroupPageJSON";
	
	

	/**
	 * The request sends the stored user id and token from the local database, the endpoint tag,
	 * and the id of the consumer whose data is wanted.
	 */
	public JSONObject getReviewBusinessHomePageJSON(String consumerAlroraId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getReviewBusinessHomePageJSON_tag));
		params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
		// the tag doubles as the endpoint path
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		return json;
	}

	public JSONObject getCheckInHomePageJSON(String consumerAlroraId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getCheckInHomePageJSON_tag));
		params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		return json;
	}

	public JSONObject getCheckInNewsFeedJSON(String consumerAlroraId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getCheckInNewsFeedJSON_tag));
		params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		return json;
	}

	public JSONObject getFriendsAddProfilePageJSON(String consumerAlroraId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getFriendsAddProfilePageJSON_tag));
		params.add(new BasicNameValuePair("consumerAlroraId", consumerAlroraId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		return json;
	}

	public JSONObject getGroupPageJSON(String groupId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", (String) dh.getUserDetails().get("consumerAlroraId")));
		params.add(new BasicNameValuePair("token", (String) dh.getUserDetails().get("token")));
		params.add(new BasicNameValuePair("tag", getGroupPageJSON_tag));
		// The group page sends groupId in the fourth slot where the other page requests send
		// consumerAlroraId.
		params.add(new BasicNameValuePair("groupId", groupId));
		JSONObject json = jsonParser.getJSONFromUrl(localhostURL+params.get(2).getValue()+"/", params);
		return json;
	}

	/**
	 * Profile thumbnails are always PNG files named by the consumer id.
	 */
	public String getProfileImageURL(String consumerAlroraId){
		return localhostURL+"media/pictures/user/consumer/thumbnail/"+consumerAlroraId+".png";
	}

	public Bitmap getProfileImageJSONNotification(String consumerAlroraId){
		String url = localhostURL+"media/pictures/user/consumer/thumbnail/"+consumerAlroraId+".png";
		Bitmap rounded;
		Bitmap originalBitmap;
try{
			Bitmap b = null;
			// A new MemoryCache is made on every call, so the put below only helps within this
			// call; lookups across calls rely on the FileCache file.
			MemoryCache memoryCache = new MemoryCache();
		        b = memoryCache.get(url);
		
		        if (b==null){
		        	FileCache fileCache = new FileCache(context);
		 		    File f = fileCache.getFile(url);
		
			            //from SD cache
			            b = decodeFile(f);
			            if (b == null){ //from web
			            	// The downloaded bytes are written to the cache file first and decoded
			            	// from that file, so the next call finds them on disk.
			            	InputStream is = (InputStream) new URL(url).getContent();
			                OutputStream os = new FileOutputStream(f);
			                Utils.CopyStream(is, os);
			    		    os.close();
			    		    b = decodeFile(f);
			                memoryCache.put(url, b);
			            	
			            }
			
			
		        }
		        // Density 0 stops the bitmap from being rescaled for screen density when drawn, so
		        // the 75x75 result below is exactly 75 pixels.
		        b.setDensity(0);
		originalBitmap = b;
		// This is a plain 75x75 pixel scale with no dp conversion and no circular crop, unlike the
		// drawable variants; on any exception null is returned instead of a placeholder.
		rounded = Bitmap.createScaledBitmap(originalBitmap,75,75, true);
		}catch(Exception e){
			rounded = null;
		}
		
	        
		return rounded;
		
	}
	
	

	
	public Drawable getBusinessImageJSON(String businessAlroraId){
		// The base URL already ends with a slash, so this path gives a double slash in the URL,
		// unlike the consumer thumbnail paths.
		String url = localhostURL+"/media/pictures/user/business/thumbnail/"+businessAlroraId+".png";
		
		Bitmap originalBitmap;
		Drawable d;
		
		MemoryCache memoryCache = new MemoryCache();
		DatabaseHandler dh = new DatabaseHandler(context);
		try{
			Bitmap b = null;
			// URLs recorded as having no image go straight to the placeholder without any disk or
			// network access.
			if(dh.isDefaultProfileImageList(url)){
				d = context.getResources().getDrawable(R.drawable.restaurant_75);
			}else{
		        b = memoryCache.get(url);
		
		        if (b==null){
		        	FileCache fileCache = new FileCache(context);
		 		    File f = fileCache.getFile(url);
		
			            //from SD cache
			            b = decodeFile(f);
			            if (b == null){ //from web
			            	InputStream is = (InputStream) new URL(url).getContent();
			                OutputStream os = new FileOutputStream(f);
			                Utils.CopyStream(is, os);
			    		    os.close();
			    		    b = decodeFile(f);
			                memoryCache.put(url, b);
			            	
			            }
			
			
		        }
		        b.setDensity(0);
		originalBitmap = b;
		d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(originalBitmap,(int)convertDpToPixel(75), (int)convertDpToPixel(75), true));
		// A decoded but empty image, with intrinsic height 0 or -1, is swapped for the
		// placeholder.
		if(d.getIntrinsicHeight() == 0 || d.getIntrinsicHeight() == -1){
			d = context.getResources().getDrawable(R.drawable.restaurant_75); 
        }
			}
		}catch(FileNotFoundException f){
			d = context.getResources().getDrawable(R.drawable.restaurant_75);
			dh.addDefaultProfileImageList(url);
			
		}catch(Exception e){
				d = context.getResources().getDrawable(R.drawable.restaurant_75);
		}
		
	        
		return d;
		
	}
	
	
	
	
	 private DefaultHttpClient client=null;
	 /**
	  * Builds one shared client with plain sockets on port 80 and TLS on 443; the thread-safe
	  * connection manager lets several threads share this client.
	  */
	 public void createClient()
	 {
	  BasicHttpParams params = new BasicHttpParams();
	  SchemeRegistry schemeRegistry = new SchemeRegistry();
	  schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	  schemeRegistry.register(new Scheme("https",SSLSocketFactory.getSocketFactory() , 443));
	  ClientConnectionManager ccm = new ThreadSafeClientConnManager(params,schemeRegistry);
	  client = new DefaultHttpClient(ccm, params);
	 }
	
	 
	 
	 /**
	  * Each call makes a new client and returns a 96x96 dp drawable, or the play-over-video icon
	  * on protocol or I/O errors; other runtime errors, such as a failed decode, are not caught
	  * here.
	  */
	 public Drawable getAlbumPageImage(String imageUrl) {
         Drawable d;
	        try {
	        DefaultHttpClient httpClient = new DefaultHttpClient();
	        HttpGet httpGet = new HttpGet(imageUrl);

	        HttpResponse httpResponse = httpClient.execute(httpGet);
	        InputStream imgStream = httpResponse.getEntity().getContent();

	         Bitmap imageBitmap = BitmapFactory.decodeStream(imgStream);

	         d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(imageBitmap,(int)convertDpToPixel(96), (int)convertDpToPixel(96), true));
	        } catch (ClientProtocolException e) {                
	         d = context.getResources().getDrawable(R.drawable.ic_action_play_over_video);
	        } catch (IOException e) {

	            d = context.getResources().getDrawable(R.drawable.ic_action_play_over_video);

	        }

	    return d;
	    }
	 
	 
	 
	 
	
	
	
	
	

    public Drawable getSongAlbumImageJSON(String imageUrl) {
        Drawable d;
	        try {
	        DefaultHttpClient httpClient = new DefaultHttpClient();
	        HttpGet httpGet = new HttpGet(imageUrl);

	        HttpResponse httpResponse = httpClient.execute(httpGet);
	        InputStream imgStream = httpResponse.getEntity().getContent();

	         Bitmap imageBitmap = BitmapFactory.decodeStream(imgStream);

	         d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(imageBitmap,(int)convertDpToPixel(75), (int)convertDpToPixel(75), true));
	        } catch (ClientProtocolException e) {                
	         d = context.getResources().getDrawable(R.drawable.ic_action_play_over_video);
	        } catch (IOException e) {

	            d = context.getResources().getDrawable(R.drawable.ic_action_play_over_video);

	        }

	    return d;
	    }
	

	public Drawable getSongAlbumImageJSON2(String url) {
	       
        InputStream is=null;
  Drawable d;
  try {
	  
	  // The shared client is created on first use and then reused by later calls.
	  if(client==null)
		  createClient();
	  
	  
	  
	  HttpParams httpParams = client.getParams();
   // Both the connection and read timeouts are 30 seconds and are set on the shared client's
   // params, so they also apply to every other request made with that client.
   httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,30000);
   httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);

   HttpGet httpGet = new HttpGet(url);
   HttpResponse httpResponse = client.execute(httpGet);
   is = httpResponse.getEntity().getContent();

   // The stream is decoded as is, with no scaling or density change, unlike the other album image
   // methods.
   d = Drawable.createFromStream(is, "src name"); 
   is.close();
   
   
  
  }catch (Exception e) {
   d = context.getResources().getDrawable(R.drawable.ic_action_play_over_video);
  }

  return d;
 }
	
	
	/**
	 * Fetches without any cache; a FileNotFoundException records the URL in the default-image
	 * list, but this method never reads that list.
	 */
	public Drawable getSongAlbumImageJSON1(String url){
		Drawable d;
		
		DatabaseHandler dh = new DatabaseHandler(context);
		try{
			Bitmap b = BitmapFactory.decodeStream((InputStream) new URL(url).getContent());

		        b.setDensity(0);
		
		d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(b,(int)convertDpToPixel(75), (int)convertDpToPixel(75), true));
		if(d.getIntrinsicHeight() == 0 || d.getIntrinsicHeight() == -1){
			Log.d("height null","");
			d = context.getResources().getDrawable(R.drawable.ic_action_play_over_video); 
        }
		}catch(FileNotFoundException io){
			d = context.getResources().getDrawable(R.drawable.ic_action_play_over_video);
			dh.addDefaultProfileImageList(url);
			
		}catch(Exception e){
			
				d = context.getResources().getDrawable(R.drawable.ic_action_play_over_video);
			
		}
		
	        
		return d;
		
	}
	
	
	public static Bitmap getCroppedBitmap(Bitmap bmp, int radius) {
	    Bitmap sbmp;

	    // The bitmap is rescaled to a radius x radius square only when either side differs, so the
	    // circle below is drawn on a square even for non-square input; "radius" is used as the
	    // full side length, not half of it.
	    if(bmp.getWidth() != radius || bmp.getHeight() != radius)
	        sbmp = Bitmap.createScaledBitmap(bmp, radius, radius, false);
	        
	    else
	        sbmp = bmp;
	    Bitmap output = Bitmap.createBitmap(sbmp.getWidth(),
	        sbmp.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);

	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, sbmp.getWidth(), sbmp.getHeight());

	    paint.setAntiAlias(true);
	    paint.setFilterBitmap(true);
	    paint.setDither(true);
	    // The output starts fully transparent so that everything outside the circle stays
	    // transparent after masking.
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(Color.parseColor("#BAB399"));
	    // The circle is painted first so that SRC_IN on the next draw keeps bitmap pixels only
	    // where the circle is opaque; swapping the two draws would give back the unmasked square.
	    canvas.drawCircle(sbmp.getWidth() / 2 + 0.7f, sbmp.getHeight() / 2 + 0.7f,
	    		sbmp.getWidth() / 2 + 0.1f, paint);
	    // SRC_IN must be set after the circle is drawn and before the bitmap is drawn, because it
	    // decides how the bitmap combines with what is already on the canvas.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(sbmp, rect, rect, paint);


	    return output;
	}
	
	
	public Drawable getProfileImageJSON(String consumerAlroraId){
		String url = localhostURL+"media/pictures/user/consumer/thumbnail/"+consumerAlroraId+".png";
		
		Bitmap originalBitmap;
		Drawable d;
		
		MemoryCache memoryCache = new MemoryCache();
		DatabaseHandler dh = new DatabaseHandler(context);
		try{
			Bitmap b = null;
			if(dh.isDefaultProfileImageList(url)){
				
				// The default profile picture goes through the same crop to 75 and scale to 75 dp
				// as a downloaded one, so both look alike.
				d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(getCroppedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultprofile),75),(int)convertDpToPixel(75), (int)convertDpToPixel(75), true));
			}else{
		        b = memoryCache.get(url);
		
		        if (b==null){
		        	FileCache fileCache = new FileCache(context);
		 		    File f = fileCache.getFile(url);
		
			            //from SD cache
			            b = decodeFile(f);
			            if (b == null){ //from web
			            	InputStream is = (InputStream) new URL(url).getContent();
			                OutputStream os = new FileOutputStream(f);
			                Utils.CopyStream(is, os);
			    		    os.close();
			    		    b = decodeFile(f);
			                memoryCache.put(url, b);
			            	
			            }
			
			
		        }
		        b.setDensity(0);
				// The image is cropped to a 75 px circle before being scaled to 75 dp, so on
				// high-density screens it is scaled up from 75 px.
				b = getCroppedBitmap(b,75);
		originalBitmap = b;
		d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(originalBitmap,(int)convertDpToPixel(75), (int)convertDpToPixel(75), true));
		if(d.getIntrinsicHeight() == 0 || d.getIntrinsicHeight() == -1){
			d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(getCroppedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultprofile),75),(int)convertDpToPixel(75), (int)convertDpToPixel(75), true));
        }
			}
		}catch(FileNotFoundException f){
			dh.addDefaultProfileImageList(url);
			d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(getCroppedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultprofile),75),(int)convertDpToPixel(75), (int)convertDpToPixel(75), true));
		}catch(Exception e){
				d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(getCroppedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultprofile),75),(int)convertDpToPixel(75), (int)convertDpToPixel(75), true));
		}
		
	        
		return d;
		
	}

	public Drawable getSidebarProfileImageJSON(String consumerAlroraId){
		String url = localhostURL+"media/pictures/user/consumer/thumbnail/"+consumerAlroraId+".png";
		
		Bitmap originalBitmap;
		Drawable d;
		
		MemoryCache memoryCache = new MemoryCache();
		DatabaseHandler dh = new DatabaseHandler(context);
		try{
			Bitmap b = null;
			if(dh.isDefaultProfileImageList(url)){
				// The sidebar fallback is the cropped 75 px default picture without the dp scaling
				// used for downloaded images.
				d = new BitmapDrawable(context.getResources() ,getCroppedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultprofile),75));
			}else{
		        b = memoryCache.get(url);
		
		        if (b==null){
		        	FileCache fileCache = new FileCache(context);
		 		    File f = fileCache.getFile(url);
		
			            //from SD cache
			            b = decodeFile(f);
			            if (b == null){ //from web
			            	InputStream is = (InputStream) new URL(url).getContent();
			                OutputStream os = new FileOutputStream(f);
			                Utils.CopyStream(is, os);
			    		    os.close();
			    		    b = decodeFile(f);
			                memoryCache.put(url, b);
			            	
			            }
			
			
		        }
		        b.setDensity(0);
				// The image is cropped at 100 px, not 75, before the 75 dp scale, so there is more
				// detail to scale from than in getProfileImageJSON.
				b = getCroppedBitmap(b,100);
		originalBitmap = b;
		d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(originalBitmap,(int)convertDpToPixel(75), (int)convertDpToPixel(75), true));
		if(d.getIntrinsicHeight() == 0 || d.getIntrinsicHeight() == -1){
			d = new BitmapDrawable(context.getResources() ,getCroppedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultprofile),75));
        }
			}
		}catch(FileNotFoundException f){
			d = new BitmapDrawable(context.getResources() ,getCroppedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultprofile),75));
		}catch(Exception e){
			d = new BitmapDrawable(context.getResources() ,getCroppedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultprofile),75));
		}
		
	        
		return d;
		
	}
	
	/**
	 * A full-size .jpeg path maps to its .png thumbnail, e.g. "/a/full/x.jpeg" becomes
	 * "/a/thumbnail/x.png", appended to the host with no slash added.
	 */
	public Drawable getImageLinksJSON(String imageString){
		// load the thumbnail variant of the given full-size image path
		String url = "https://www.photohub.example"+imageString.replace(".jpeg", ".png").replace("/full/", "/thumbnail/");
		Bitmap b;
		Drawable d;
		MemoryCache memoryCache = new MemoryCache();
		try{
			b = memoryCache.get(url);
			if(b == null){
				FileCache fileCache = new FileCache(context);
				File f = fileCache.getFile(url);
				
				b = decodeFile(f);
				if(b == null){
					InputStream is = (InputStream) new URL(url).getContent();
	                OutputStream os = new FileOutputStream(f);
	                Utils.CopyStream(is, os);
	    		    os.close();
	    		    b = decodeFile(f);
	                memoryCache.put(url, b);
				}
				
			}
			
		
			b.setDensity(0);
			d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(b,(int)convertDpToPixel(115), (int)convertDpToPixel(115), true));
			if(d.getIntrinsicHeight() == 0 || d.getIntrinsicHeight() == -1){
				d = context.getResources().getDrawable(R.drawable.defaultprofile);
			}
		}catch(Exception e){
			d= context.getResources().getDrawable(R.drawable.defaultprofile);
		}
		return d;
	}
	
	public Drawable getImageLinksEnlargedJSON(String imageString){
		String url = "https://www.photohub.example"+imageString;
		
		Bitmap b;
		Drawable d;
		MemoryCache memoryCache = new MemoryCache();
		try{
				// The enlarged image always downloads and overwrites the cache file, with no
				// memory or disk cache lookup first.
				FileCache fileCache = new FileCache(context);
				File f = fileCache.getFile(url);
				
				InputStream is = (InputStream) new URL(url).getContent();
	            OutputStream os = new FileOutputStream(f);
	            Utils.CopyStream(is, os);
	    		os.close();
	    		b = decodeFileFullImage(f);
			
		
			b.setDensity(0);
			
			// Width is fixed at 500 px and height keeps the aspect ratio by integer division, e.g.
			// a 1000x750 image becomes 500x375; a zero width throws and ends in the fallback
			// drawable.
			d = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(b,500, b.getHeight()*500/b.getWidth(), true));
			if(d.getIntrinsicHeight() == 0 || d.getIntrinsicHeight() == -1){
				d = context.getResources().getDrawable(0);
			}
		}catch(Exception e){
			d= context.getResources().getDrawable(R.drawable.restaurant60);
		}
		return d;
	}
	
	
	
	private Context context;
	
	private DatabaseHandler dh;
	
}
