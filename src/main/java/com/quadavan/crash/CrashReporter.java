/*
 * Installs a process-wide uncaught-exception handler when a CrashReporter is constructed. For each
 * crash, the handler writes the stack trace to a new text file in a "CrashLogs" directory under
 * the app's private files directory. It then passes the exception on to the handler that was the
 * default before. The constructor call runs before setDefaultUncaughtExceptionHandler, so the
 * inner handler captures the earlier default rather than itself.
 */
package com.quadavan.crash;

import android.content.Context;

import com.quadavan.database.SchemaDefinitions;
import com.quadavan.util.DebugLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * 
 * This class saves the app crash to file.
 * 
 */
public class CrashReporter implements SchemaDefinitions
{

	private Context context;

	public CrashReporter(Context context)
	{
		this.context = context;
		Thread.setDefaultUncaughtExceptionHandler(new DefaultCrashHandler());
	}

	private final class DefaultCrashHandler implements Thread.UncaughtExceptionHandler
	{

		private Thread.UncaughtExceptionHandler defaultHandler;

		DefaultCrashHandler()
		{
			// Runs before this handler is installed, so it holds the previously registered default
			// handler that crashes are forwarded to.
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}

		@Override
		public void uncaughtException(Thread thread, Throwable exception)
		{
			/**
			 * Write the report and pass it on..
			 */
			writeCrashLog(exception);

			defaultHandler.uncaughtException(thread, exception);
		}

		private void writeCrashLog(Throwable exception)
		{
			FileOutputStream outputStream;
			File logFile = null;
			File dir = null;
			try
			{

				dir = new File(context.getFilesDir(), "CrashLogs");
				if (!dir.exists())
				{
					dir.mkdir();
				}
				DebugLog.info("bk_test", "WRITE CRASH FILE");
				// Names the file by milliseconds since the epoch, for example 123456789.txt, so
				// each crash gets its own file.
				String fileName = System.currentTimeMillis() + ".txt";
				logFile = new File(dir, fileName);
				outputStream = new FileOutputStream(logFile);
				PrintWriter writer = new PrintWriter(outputStream);
				exception.printStackTrace(writer);
				// Pushes the PrintWriter's buffered text into the file before control passes to
				// the previous handler.
				writer.flush();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
		}
	}
}
