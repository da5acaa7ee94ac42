/*
 * Stores a font's descriptive names and derives from them a resolved family used to load a
 * typeface. setNames records all five names and sets resolvedFamily only when family or altFamily
 * matches Symbol, Wingdings or MT Extra, ignoring case. setFamilyIfValid can later replace it with
 * any name for which FontLoader.isSymbolFont returns true. hasFamily reports whether a resolved
 * family exists, and copy (also used by clone) duplicates every field into a new instance.
 */
package com.quaviza.layout2;

import android.text.TextUtils;

import com.quaviza.font.FontLoader;

public class FontInfo
{
  private String name = null;
  private String family = null;
  private String altFamily = null;
  private String charset = null;
  private String pitch = null;
  private String resolvedFamily = null;

  @Override
  public Object clone()
  {
    return this.copy();
  }

  public String getResolvedFamily()
  {
    return this.resolvedFamily;
  }

  public void setNames( final String name, final String family, final String altFamily, final String charset, final String pitch )
  {
    this.name = name;
    this.family = family;
    this.altFamily = altFamily;
    this.charset = charset;
    this.pitch = pitch;

    //Normalize family names so that they look up correctly
    if ( !TextUtils.isEmpty( this.family ) && this.family.equalsIgnoreCase( "Symbol" ) )
    {
      // Matching ignores case, but the stored value is the fixed spelling, so "SYMBOL" becomes
      // "Symbol".
      this.resolvedFamily = "Symbol";
    }
    else if ( !TextUtils.isEmpty( this.family ) && this.family.equalsIgnoreCase( "Wingdings" ) )
    {
      this.resolvedFamily = "Wingdings";
    }
    else if ( !TextUtils.isEmpty( this.family ) && this.family.equalsIgnoreCase( "MT Extra" ) )
    {
      this.resolvedFamily = "MT Extra";
    }

    // altFamily is checked after family, so a match here wins; family "Symbol" with altFamily
    // "wingdings" resolves to "Wingdings".
    if ( !TextUtils.isEmpty( this.altFamily ) && this.altFamily.equalsIgnoreCase( "Symbol" ) )
    {
      this.resolvedFamily = "Symbol";
    }
    else if ( !TextUtils.isEmpty( this.altFamily ) && this.altFamily.equalsIgnoreCase( "Wingdings" ) )
    {
      this.resolvedFamily = "Wingdings";
    }
    else if ( !TextUtils.isEmpty( this.altFamily ) && this.altFamily.equalsIgnoreCase( "MT Extra" ) )
    {
      this.resolvedFamily = "MT Extra";
    }
  }

  public void setFamilyIfValid( final String familyName )
  {
    if ( FontLoader.isSymbolFont( familyName ) )
    {
      this.resolvedFamily = familyName;
    }
  }

  public boolean hasFamily()
  {
    return !TextUtils.isEmpty( this.resolvedFamily );
  }

  /**
   * Field-by-field copy; all fields are immutable strings, so the two instances share no mutable
   * state.
   */
  public FontInfo copy()
  {
    FontInfo newInfo = new FontInfo(); 
    newInfo.family = family;
    newInfo.pitch = pitch;
    newInfo.charset = charset;
    newInfo.altFamily = altFamily;
    newInfo.name = name;
    newInfo.resolvedFamily = resolvedFamily;
    return newInfo;
  }
}
