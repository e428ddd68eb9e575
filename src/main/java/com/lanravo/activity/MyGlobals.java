/*
 * A lazily created process-wide singleton holds shared references to the playlist database, HTTP
 * server, media server and UPnP service. Each getter returns null until the matching setter has
 * stored a value, so code that reads them must run after whoever sets them up.
 */
package com.lanravo.activity;

import com.lanravo.mediaserver.HttpServer;
import com.lanravo.mediaserver.MediaServer;

import org.teleal.cling.android.AndroidUpnpService;

public class MyGlobals {
    private DatabaseImpl gPlaylistDB = null;
    private HttpServer  gHttpServer = null;
    private MediaServer mediaServer = null;
	private AndroidUpnpService upnpService; 

    private MyGlobals() {
    }
    
    public DatabaseImpl getGlobalPlaylistDB() {
        return gPlaylistDB;
    }

    public void setGlobalPlaylistDB(DatabaseImpl globalVariable) {
        this.gPlaylistDB = globalVariable;
    }
    
    public HttpServer getHttpServer() {
        return gHttpServer;
    }

    public void setHttpServer(HttpServer globalVariable) {
        this.gHttpServer = globalVariable;
    }

    private static MyGlobals instance;

    /**
     * The method is synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized MyGlobals getInstance() {
        if (instance == null) {
            instance = new MyGlobals();
        }

        return instance;
    }

	public MediaServer getMediaServer() {
		return mediaServer;
	}

	public void setMediaServer(MediaServer mediaServer) {
		this.mediaServer = mediaServer;
	}

	public AndroidUpnpService getUpnpService() {
		return upnpService;
	}

	public void setUpnpService(AndroidUpnpService upnpService) {
		this.upnpService = upnpService;
	}

}
