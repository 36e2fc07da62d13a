/*
 * Collects one device's description (brand, model, screen, battery, weight, size) into public
 * fields, where -1 and "" mean unknown. vGetInfos first tries a 14-line cache file in app-private
 * storage, each line a Base64 value in a fixed order. On a miss it runs a RemoteInfoFetcher thread
 * with this object and the requested id, waits up to three seconds, and rewrites the cache when
 * m_iStatus ends at 100. parseInfo fills the fields from a JSON reply. The cache read and the
 * cache write must list the fields in the same order.
 */
package com.selvovo.cpuidsdk;

import cpuinfo.RemoteInfoFetcher;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	public static final String TAG = "JsonParser";
	public final Context context;

	/**
	 * 100 marks a complete record, from the cache or from a JSON reply; -1 is the starting value
	 * and is set again when JSON parsing fails.
	 */
	public int m_iStatus;
	public int m_iBatteryCapacity;
	public int m_iScreenWidthPx;
	public int m_iScreenHeightPx;
	public double m_dScreenSizeInInches;

	/**
	 * The three parts of the dimensions text, filled in reverse of declaration: for "150x70x8"
	 * parseInfo sets m_dH=150, m_dL=70, m_dE=8.
	 */
	public double m_dE;
	public double m_dL;
	public double m_dH;
	
	public int m_iWeight;

	public String m_szID;
	public String m_szBrand;
	public String m_szModel;
	public String m_szDistributor;
	public String m_szDimension;
	public String m_szReleaseDate;

	public JsonParser(Context c) {
		this.context = c;
		m_iStatus = -1;
		m_iBatteryCapacity = -1;
		m_iScreenWidthPx = -1;
		m_iScreenHeightPx = -1;
		m_dScreenSizeInInches = -1.0;

		m_dE = -1.0;
		m_dL = -1.0;
		m_dH = -1.0;

		m_iWeight = -1;

		m_szID = "";
		m_szBrand = "";
		m_szModel = "";
		m_szDistributor = "";
		m_szDimension = "";
		m_szReleaseDate = "";
	}

	/**
	 * Fields other than the status are read only when status is 100. A missing key or wrong type
	 * throws JSONException part-way, so fields assigned before it keep their new values while the
	 * status becomes -1.
	 */
	public static void parseInfo(JsonParser jp, String ReceivedJson) {
		try {
			JSONObject object = new JSONObject(ReceivedJson);
			jp.m_iStatus = object.getInt("status");
			if (jp.m_iStatus == 100) {
				
				jp.m_dScreenSizeInInches = object.getDouble("screen_size");
				jp.m_szID = object.getString("id");
				jp.m_szBrand = object.getString("brand");
				jp.m_szModel = object.getString("model");
				jp.m_szDistributor = object.getString("dist");
				jp.m_szDimension = object.getString("dimensions");
				jp.m_szReleaseDate = object.getString("release_date");
				jp.m_iBatteryCapacity = object.getInt("batt_mah");

				jp.m_iScreenWidthPx = object.getInt("screen_px_x");
				jp.m_iScreenHeightPx = object.getInt("screen_px_y");

				jp.m_iWeight = object.getInt("weight");

				//------------ split dimension :
				 String[] values = jp.m_szDimension.split("x");
				 // Only text with exactly three x-separated parts is parsed; "150x70" leaves all
				 // three at -1.0, and "150x70xabc" sets m_dH and m_dL, then the
				 // NumberFormatException leaves m_dE at -1.0 with the status still 100.
				 if(values.length == 3)
				 {
					jp.m_dH=Double.parseDouble(values[0]);
					jp.m_dL=Double.parseDouble(values[1]);
					jp.m_dE=Double.parseDouble(values[2]);
				 }

			}

		} catch (JSONException e) {
			jp.m_iStatus = -1;
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cached values are copied into the fields as each line is read, so on a miss for another id
	 * they still hold that record when the remote fetch begins.
	 */
	public void vGetInfos(String szArgs) {

		int int_error = 0;

		try {
			// A missing file goes to the outer FileNotFoundException handler and then straight to
			// the remote fetch.
			FileInputStream fis 			= context.openFileInput("cpuz02.dat");
			InputStreamReader isr 			= new InputStreamReader(fis);
			BufferedReader bufferedReader 	= new BufferedReader(isr);

			String readString = null;
			int lineNo = 0;
			byte[] data = null;

			try {
				readString = bufferedReader.readLine();
				while (readString != null) {
					// lineNo picks the field; cases 0 to 13 follow the same order as the write
					// below.
					data = Base64.decode(readString, Base64.DEFAULT);
					switch (lineNo) {
					case 0:
						m_szID = new String(data, "UTF-8");
						break;
					case 1:
						m_szBrand = new String(data, "UTF-8");
						break;
					case 2:
						m_szModel = new String(data, "UTF-8");
						break;
					case 3:
						m_szDistributor = new String(data, "UTF-8");
						break;
					case 4:
						m_szDimension = new String(data, "UTF-8");
						break;
					case 5:
						m_szReleaseDate = new String(data, "UTF-8");
						break;

					case 6:
					{
						try
						{
							// A line that is not a number leaves the field at its previous value
							// but still counts toward the 14 lines.
							m_iBatteryCapacity = Integer.parseInt(new String(data, "UTF-8"));
						}
						catch(NumberFormatException nfe)
						{
							nfe.printStackTrace();
						}
					}
					break;

					case 7:
					{
						try
						{
							m_iScreenWidthPx = Integer.parseInt(new String(data, "UTF-8"));
						}
						catch(NumberFormatException nfe)
						{
							nfe.printStackTrace();
						}
					}
					break;

					case 8:
					{
						try
						{
							m_iScreenHeightPx = Integer.parseInt(new String(data, "UTF-8"));
						}
						catch(NumberFormatException nfe)
						{
							nfe.printStackTrace();
						}
					}
					break;

					case 9:
					{
						try
						{
							m_iWeight = Integer.parseInt(new String(data, "UTF-8"));
						}
						catch(NumberFormatException nfe)
						{
							nfe.printStackTrace();
						}
					}
					break;

					case 10:
					{
						try
						{
							m_dScreenSizeInInches = Double.parseDouble(new String(data, "UTF-8"));
						}
						catch(NumberFormatException nfe)
						{
							nfe.printStackTrace();
						}
					}
					break;

					case 11:
					{
						try
						{
							m_dH = Double.parseDouble(new String(data, "UTF-8"));
						}
						catch(NumberFormatException nfe)
						{
							nfe.printStackTrace();
						}
					}
					break;

					case 12:
					{
						try
						{
							m_dL = Double.parseDouble(new String(data, "UTF-8"));
						}
						catch(NumberFormatException nfe)
						{
							nfe.printStackTrace();
						}
					}
					break;

					case 13:
					{
						try
						{
							m_dE = Double.parseDouble(new String(data, "UTF-8"));
						}
						catch(NumberFormatException nfe)
						{
							nfe.printStackTrace();
						}
					}
					break;

					// Lines past the fourteenth are skipped but counted, so a longer file fails
					// the lineNo == 14 test.
					default:
					    break;

					}

					lineNo++;
					readString = bufferedReader.readLine();

				}

				// a complete cache for the requested id counts as a successful lookup
				if (lineNo == 14 && m_szID.equals(szArgs)) {
					int_error = 100;
					m_iStatus = 100;
				}

				bufferedReader.close();
				isr.close();
				fis.close();

			} catch (IOException e) {
				int_error = 0;
				e.printStackTrace();
			}

		} catch (FileNotFoundException e) {
			int_error = 0;
			e.printStackTrace();
		}

		if (int_error != 100) {

			// The fetcher gets this object and szArgs; after the join, m_iStatus decides whether
			// to cache.
			Thread getJSONThread = new Thread(new RemoteInfoFetcher(this, szArgs));
			getJSONThread.start();

			try {
				// Waits at most 3 seconds. A fetch thread still running after that is not
				// cached.
				getJSONThread.join(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Nothing is stored when the thread is still running after the three-second wait.
			if (m_iStatus == 100 && !getJSONThread.isAlive()) {
				// write it :

								try {
									// MODE_PRIVATE replaces the old file, so the cache holds one
									// device record at a time.
									FileOutputStream fileout = context.openFileOutput("cpuz02.dat", Context.MODE_PRIVATE);
									// NO_WRAP keeps each encoded value on one line, which the
									// line-by-line reader relies on.
									OutputStreamWriter outputWriter = new OutputStreamWriter(fileout);

									//encode :
			                        outputWriter.write(android.util.Base64.encodeToString(m_szID.getBytes("UTF-8"), Base64.NO_WRAP) + "\n");
			                        outputWriter.write(android.util.Base64.encodeToString(m_szBrand.getBytes("UTF-8"), Base64.NO_WRAP) + "\n");
			                        outputWriter.write(android.util.Base64.encodeToString(m_szModel.getBytes("UTF-8"), Base64.NO_WRAP) + "\n");
			                        outputWriter.write(android.util.Base64.encodeToString(m_szDistributor.getBytes("UTF-8"), Base64.NO_WRAP) + "\n");
			                        outputWriter.write(android.util.Base64.encodeToString(m_szDimension.getBytes("UTF-8"), Base64.NO_WRAP) + "\n");
			                        outputWriter.write(android.util.Base64.encodeToString(m_szReleaseDate.getBytes("UTF-8"), Base64.NO_WRAP) + "\n");

			                        // Numbers are stored as String.valueOf text, such as "4000" or
			                        // "150.0", which Integer.parseInt and Double.parseDouble read
			                        // back.
			                        outputWriter.write(android.util.Base64.encodeToString(String.valueOf(m_iBatteryCapacity).getBytes("UTF-8"), Base64.NO_WRAP) + "\n");

			                        outputWriter.write(android.util.Base64.encodeToString(String.valueOf(m_iScreenWidthPx).getBytes("UTF-8"), Base64.NO_WRAP) + "\n");
			                        outputWriter.write(android.util.Base64.encodeToString(String.valueOf(m_iScreenHeightPx).getBytes("UTF-8"), Base64.NO_WRAP) + "\n");

			                        outputWriter.write(android.util.Base64.encodeToString(String.valueOf(m_iWeight).getBytes("UTF-8"), Base64.NO_WRAP) + "\n");

			                        outputWriter.write(android.util.Base64.encodeToString(String.valueOf(m_dScreenSizeInInches).getBytes("UTF-8"), Base64.NO_WRAP) + "\n");

			                        outputWriter.write(android.util.Base64.encodeToString(String.valueOf(m_dH).getBytes("UTF-8"), Base64.NO_WRAP) + "\n");
			                        outputWriter.write(android.util.Base64.encodeToString(String.valueOf(m_dL).getBytes("UTF-8"), Base64.NO_WRAP) + "\n");
			                        outputWriter.write(android.util.Base64.encodeToString(String.valueOf(m_dE).getBytes("UTF-8"), Base64.NO_WRAP) + "\n");

			                        outputWriter.close();
			                        fileout.close();
									
				                } catch (FileNotFoundException e1) {
									e1.printStackTrace();
								} catch (IOException e1) {
									e1.printStackTrace();
								}			
			}

		}
	}
}
