/*
 * Uploads the crash logs that CrashReporter saves in the "CrashLogs" directory. This starts as
 * soon as a CrashUploader is constructed, and only if NetworkChecker allows network use. For each
 * file, ServiceRequestBuilder builds an upload request carrying device and build details, and
 * RequestTask sends it. The response callback deletes the file only when the status is 0. Files
 * that fail to upload stay on disk and are sent again the next time an instance is created.
 */
package com.quadavan.crash;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.quadavan.network.HttpRequest;
import com.quadavan.network.RequestTask;
import com.quadavan.network.ResponseListener;
import com.quadavan.survey.ApiEndpoints;
import com.quadavan.survey.ServiceRequestBuilder;
import com.quadavan.util.DebugLog;
import com.quadavan.util.FileUtils;
import com.quadavan.util.NetworkChecker;

import java.io.File;
import java.util.HashMap;

/**
 * Class to upload crash log to server.
 * 
 */
public class CrashUploader
{

	private Context context;

	public CrashUploader(Context context)
	{
		this.context = context;
		File files[] = FileUtils.listFiles(context, "CrashLogs");
		// No upload starts when the network is not allowed or when the listing is null or empty.
		if (new NetworkChecker(context).isNetworkAllowed() && null != files && files.length > 0)
		{
			for (File file : files)
			{
				uploadCrashFile(file);
			}
		}
	}

	private void uploadCrashFile(File file)
	{
		HashMap<String, String> postParams = new HashMap<String, String>();
		// ANDROID_ID is read from the system settings on each upload.
		postParams.put("DeviceID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		postParams.put("DeviceModel", Build.MODEL);
		postParams.put("DeviceManufacturer", Build.MANUFACTURER);
		postParams.put("AndroidRelease", Build.VERSION.RELEASE);
		postParams.put("AndroidSDK", "" + Build.VERSION.SDK_INT);
		postParams.put("AndroidProduct", Build.PRODUCT);
		postParams.put("AndroidBrand", Build.BRAND);
		postParams.put("AndroidDevice", Build.DEVICE);
		postParams.put("BKSDKVersion", ApiEndpoints.apiVersion);
		// The app version is always sent as "1".
		postParams.put("AppVersion", 1 + "");

		ServiceRequestBuilder requestBuilder = new ServiceRequestBuilder(context);
		final HttpRequest request = requestBuilder.buildUploadRequest(file, "crashFile", postParams);

		// The file name is attached to the request and is its tag, which the callback receives for
		// the delete below.
		request.setFileName(file.getName());
		request.setTag(file.getName());
		new RequestTask(request, new ResponseListener()
		{
			@Override
			public void onResponse(int requestId, String tag, int status, Object response, String desc)
			{
				DebugLog.info("bk_test", "Crash File Uploaded: " + response);

				// Status 0 counts as success, and any other status keeps the file on disk.
				if (status == 0)
					try
					{
						FileUtils.deleteFileInDir(context, "CrashLogs", tag);
					}
					catch (Exception e)
					{
						// A failed delete is only printed, so the file stays and is uploaded again
						// later.
						e.printStackTrace();
					}
			}
		});

	}

}
