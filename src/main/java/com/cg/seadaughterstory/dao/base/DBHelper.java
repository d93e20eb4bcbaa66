package com.cg.seadaughterstory.dao.base;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the story database bundled in the assets at DBUtil's path.
 */
public class DBHelper {

	private Context context;

	public DBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Copies the bundled database when none is there yet; one already in place is kept.
	 */
	public void createDataBase() throws IOException {
		File file = new File(new DBUtil(context).getDbName());
		// Only existence is checked, so any file already there is kept, even a one-byte one.
		if (file.exists())
			return;
		// The database directory may not exist yet on a first run.
		file.getParentFile().mkdirs();
		InputStream in = context.getAssets().open("storyone.sqlite");
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			// The copy ends when read returns -1 at the end of the asset.
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}
}
