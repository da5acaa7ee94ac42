package com.quaviza.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;

public final class FontLoader
{
	/**
	 * Matching ignores case, and a null or empty name is never a symbol font. These are the same
	 * three names loadTypeface has a bundled file for.
	 */
	public static boolean isSymbolFont(String fontName)
	{
		boolean result = false;
		if (!TextUtils.isEmpty(fontName))
		{
			if (fontName.equalsIgnoreCase("Symbol"))
			{
				result = true;
			}
			else if (fontName.equalsIgnoreCase("MT Extra"))
			{
				result = true;
			}
			else if (fontName.equalsIgnoreCase("Wingdings"))
			{
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Load the bundled typeface for a symbol font from the "dex" folder of the assets.
	 * Returns null for other fonts or when loading fails.
	 */
	public static Typeface loadTypeface(AssetManager assets, String fontName)
	{
		// mtextra.ttf
		// symbol.ttf
		// wingding.ttf
		
		Typeface result = null;
		
		if (assets != null)
		{
			try
			{
				// The literal is on the left, so a null fontName matches nothing and the result
				// stays null.
				if ("Symbol".equalsIgnoreCase(fontName))
				{
					result = Typeface.createFromAsset(assets, "dex/symbol.ttf");
					
				}
				else if ("MT Extra".equalsIgnoreCase(fontName))
				{
					result = Typeface.createFromAsset(assets, "dex/mtextra.ttf");
					
				}
				else if ("Wingdings".equalsIgnoreCase(fontName))
				{
					result = Typeface.createFromAsset(assets, "dex/wingding.ttf");
				}
			}
			catch (Exception error)
			{
				error.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * Convert a hex string (such as "f0b7") to a string holding the character with that code.
	 * Returns null if the string is not a valid hex number.
	 */
	public static String hexToChar(String hexValue)
	{
		String result = null;
		
		try
		{
			// The char cast keeps only the low 16 bits, so "f0b7" gives 61623, which is U+F0B7. A
			// null input also throws NumberFormatException and yields null.
			Integer code = Integer.parseInt(hexValue, 16);
			char[] singleCharacter = new char[1];
			singleCharacter[0] = (char) code.intValue();
			result = new String(singleCharacter);
		}
		catch (NumberFormatException error)
		{
			error.printStackTrace();
		}
		
		return result;
	}
}
