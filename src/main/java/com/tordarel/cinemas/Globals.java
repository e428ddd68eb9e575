/*
 * Holds the cinema search location and the venue-search URL built from it in static fields,
 * reached through a lazily created singleton whose setters and getters read and write those
 * statics. Only seturl rebuilds the URL, so setlong and setlat alone leave it unchanged.
 */
package com.tordarel.cinemas;

public class Globals {


	private static Globals singleton ;
	public static  String somevalue = "Hello from application singleton!";
	public static String url="https://api.foursquare.com/v2/venues/search?ll=51.507351,-0.127758&v=20140630&query=cinema&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&";
	public static double longitude=51.507351;
	public static double latitude=-0.127758;
	
	  public static synchronized Globals getInstance() {
	    if (singleton == null)
	    {
	      singleton = new Globals();
	    }
	    return singleton;
	  }
	    
	  
	  public void setlong(double lon) 
	  {
	    longitude = lon;
	  }
	  
	  public void setlat(double lat) 
	  {
	    latitude = lat;
	  }
	  public void seturl(double longitude, double latitude) 
	  {
		  // The ll parameter takes latitude first and then longitude, although the method's
		  // parameters list longitude first.
		  url="https://api.foursquare.com/v2/venues/search?ll="+latitude+","+longitude+"&v=20140630&query=cinema&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&";		  
	  }
	  
	  
	    
	  public double getlong() 
	  {
	    return longitude;
	  }
	  
	  public double getlat() 
	  {
	    return latitude;
	  }
	  
	  public String geturl() 
	  {
	    return url;
	  }
}
