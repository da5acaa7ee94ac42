package com.quaviza.detect;

import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class MhtmlExtractor {
	
	/**
	 * Extract the text/html part of an MHTML file and write it to the stream.
	 * @return 1 if the html part was written, -1 otherwise
	 * @throws IOException
	 */

	public static int extractHtmlPart(String path, OutputStream fo) throws IOException {
		int result=-1;
		String boundary = null;
		int match = 0;
		String mimeType = null;
		String contentEncoding = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
		StringBuilder buf = new StringBuilder();
		StringBuilder content = new StringBuilder();
		String line = null;
		// A line ending in ';' is joined to the next without a separator, so a folded header such
		// as "Content-Type: multipart/related;" and its boundary line are tested as one string.
		while ((line = reader.readLine()) != null){
			buf = buf.append(line);
			if (line.endsWith(";")){
				continue;
			}
			String s = buf.toString();
			// The first boundary line starts the first part and the second ends the scan, so only
			// the first part is ever extracted.
			if (boundary!= null && s.startsWith(boundary)){
				if (match>0) break;
				match = 1;
			}
			
			switch (match) {
			case 0:
				// looking for multipart/related and boundary block
				if (boundary==null){
					if (s.startsWith("Content-Type: multipart/related;")){
						mimeType = "multipart/related";
					}
					int pos = s.indexOf("boundary");
					if (pos>0){
						if (TextUtils.equals(mimeType,  "multipart/related")){
							pos = s.indexOf('=', pos);
							// The boundary may be in double quotes; boundary="abc" or boundary=abc gives "--abc".
							if (s.startsWith("\"", pos+1)){
								int end = s.indexOf('"', pos+2);
								boundary = "--"+s.substring(pos+2, end);
							}else{
								int end = s.indexOf(';', pos+1);
								if (end<0) end = s.length();
								boundary = "--"+s.substring(pos+1, end).trim();
							}
						}else{
							// multipart/related not found, stop
							return -1;
						}
					}
				}
				break;
			case 1:
				// reading header
				if (s.startsWith("Content-Type")){
					// Keeps the text after the first space up to any ';', so "Content-Type:
					// text/html; charset=utf-8" gives "text/html".
					mimeType = s.substring(s.indexOf(' ')+1);
					int pos = mimeType.indexOf(';');
					if (pos>-1) mimeType = mimeType.substring(0, pos);
				}
				if (s.startsWith("Content-Transfer-Encoding")){
					contentEncoding = s.substring(s.indexOf(' ')+1);
				}
				if (TextUtils.isEmpty(s)) match = 2;
				break;
			case 2:
				// reading content
				content.append(s);
				break;
			}
			buf = new StringBuilder();
		}
		do{
			if (!TextUtils.equals(mimeType, "text/html")){
				// data is not html
				result = -1;
			    break;
		    }
		    byte[] data = null;
		    if (TextUtils.equals(contentEncoding, "base64")){
		    	data = Base64.decode(content.toString(), Base64.DEFAULT);
		    }else  if (TextUtils.equals(contentEncoding, "quoted-printable")){
                // quoted-printable content is passed on undecoded
		    	data = content.toString().getBytes();
		    }
		    // Any encoding other than base64 or quoted-printable yields -1 and nothing is written.
		    if (data==null){
			     result = -1;
		    }else{
		    	 fo.write(data);
		    	 result = 1;
		    }
		}while (false);
		return result;
	}
	

}
