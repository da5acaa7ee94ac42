package com.SyneDor.layout;

import com.quaviza.drawing.AbstractElement;
import com.quaviza.graphics.FilterCanvas;
import com.quaviza.text2.Paragraph;

/**
 * A text box: a shape whose text (content) is laid out inside its bounds.
 */
public class SpacerElement extends AbstractElement
{
  public final boolean locked;
  public Paragraph content = null;

  public SpacerElement( boolean locked )
  {
    this.locked = locked;
  }

  /**
   * Draws the box's fill and then its text inside its bounds.
   */
  @Override
  public void draw( FilterCanvas canvas )
  {
    if ( this.hidden )
    {
      return;
    }
    render( canvas );
    if ( this.content != null )
    {
      canvas.save();
      this.content.draw( canvas, this.bounds );
      canvas.restore();
    }
  }
}
