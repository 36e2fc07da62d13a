/*
 * Requests processor info over HTTPS for one processor id and passes the response text, with the
 * parser given to the constructor, to JsonParser.parseInfo. It implements Runnable so the network
 * call can be handed to a thread or executor.
 */
package cpuinfo;

import com.selvovo.cpuidsdk.CPUID;
import com.selvovo.cpuidsdk.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public final class RemoteInfoFetcher implements Runnable {
	private static final String API_URL = "https://cpu-lookup.example/api/ainfo/";
	
	public final String processorId;
	public final JsonParser parser;

	public RemoteInfoFetcher(JsonParser parser, String processorId) {
	    this.parser = parser;
	    this.processorId = processorId;
	}
	
	// Fetches the info for the processor id and hands the response to the parser
	@Override
	public final void run() {
	    String szUrl = API_URL + this.processorId;
	    // The suffix is appended after the id, so id "41.0.f.d03.4" gives a path ending in
	    // "41.0.f.d03.4&i=7"; only spaces are then encoded.
	    szUrl += "&i=7";
	    szUrl = szUrl.replace(" ", "%20");
	    URL url = null;
	    try {
	      url = new URL(szUrl);
	    } catch (MalformedURLException e) {
	      e.printStackTrace();
	    } 
	    try {
	      // Any IOException while connecting or reading is dropped, so parseInfo is not called and
	      // the parser gets nothing.
	      InputStream inputStream = url.openConnection().getInputStream();
	      String content = CPUID.sysUtils.convertStreamToString(inputStream);
	      JsonParser.parseInfo(this.parser, content);
	    } catch (IOException iOException) {}
	}
}
