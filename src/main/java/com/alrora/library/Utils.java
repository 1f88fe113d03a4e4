package com.alrora.library;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	
	/**
	 * Copies the whole stream. Neither stream is closed here.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException
	{
		final int buffer_size=1024;
		byte[] bytes=new byte[buffer_size];
		for(;;)
		{
			int count=is.read(bytes, 0, buffer_size);
			// read returns -1 only at end of stream; a count of zero writes nothing and the loop
			// goes on.
			if(count==-1)
				break;
			os.write(bytes, 0, count);
		}
	}
}
