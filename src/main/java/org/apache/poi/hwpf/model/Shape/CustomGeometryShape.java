/*
 * Converts an Escher custom-geometry shape into a Geometry tree holding one or more Path2 paths.
 * getGeometry finds the shape's OPT record and reads the vertex array, the segment array and the
 * bounds, then walks the segments in order. For each entry, parseCommand fills the fields
 * commandType, subtype and count, which the switch reads straight after. A running vertex index
 * shared by every segment case advances through the vertex array, so each case moves it past
 * exactly the vertices it reads. All coordinates are written as strings.
 */
package org.apache.poi.hwpf.model.Shape;

import com.quaviza.h.geometry.Geometry;
import com.quaviza.h.geometry.Path2;
import com.quaviza.h.geometry.PathList;

import org.apache.poi.ddf.EscherArrayProperty;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherPropertyTypes;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.model.FSPA;
import org.apache.poi.util.LittleEndian;

public final class CustomGeometryShape extends EscherShape
{

    public final int largeLimit = 10000;

    public final int mediumLimit = 2000;

    public final int smallLimit = 200;

    /**
     * Segment type from the top three bits of an entry's second byte, 0 to 7 after a parse of two
     * or more bytes; getGeometry reads it right after each parseCommand call.
     */
    private int commandType = -1;

    /**
     * Low five bits of the second byte; parseCommand sets it only for types 5 and 6 and leaves -1
     * otherwise.
     */
    private int subtype = -1;

    /**
     * For types 5 and 6 this is the first byte alone, 0 to 255; otherwise it is 13 bits built from
     * both bytes, 0 to 8191.
     */
    private int count = 0;

    protected CustomGeometryShape(EscherContainerRecord parent, EscherContainerRecord child, FSPA fields,
            HWPFDocument document)
    {
        super(parent, child, fields, document);
    }

    /**
     * Splits a segment entry into command type, escape subtype and count
     */
    private void parseCommand(byte[] command)
    {
        // The fields are reset first, so an entry shorter than two bytes leaves commandType -1.
        // That value matches no case in getGeometry and consumes no vertices.
        commandType = -1;
        subtype = -1;
        count = 0;
        //0xE0 = 11100000
        if (command.length >= 2)
        {
            // Example: bytes {0x03, 0x20} give (0x20 & 0xE0) >> 5 = 1, and count ((0x20 & 0x1F) <<
            // 8) + 0x03 = 3.
            commandType = ( command[1] & 0xE0 ) >> 5 ;
            if(commandType == 5 || commandType == 6)
            {
                // Example: bytes {0x06, 0xA4} give type 5, subtype 0xA4 & 0x1F = 4 and count 6.
                subtype = command[1] & 0x1F;
                count = command[0] & 0xFF;
            }
            else
                count = ((command[1]&0x1F)<<8) + (command[0] & 0xFF);
        }
    }

    /**
     * Returns null when the OPT record, the vertex array or the segment array is missing;
     * otherwise it returns a Geometry built from the segments.
     */
    @Override
    public Geometry getGeometry()
    {
        // Every property read below comes from this one record.
        EscherOptRecord gcontent = (EscherOptRecord) findChild(this.shapeContainer, EscherOptRecord.RECORD_ID);
        // A shape without an OPT record has no vertices.
        if (gcontent == null)
            return null;

        // shapePath is set, not appended again on every call.
        gcontent.removeEscherProperty(EscherPropertyTypes.GEOMETRY__SHAPEPATH);
        // The record is edited in place, so reading the geometry also changes the property set
        // held by the shape container.
        gcontent.addEscherProperty(new EscherSimpleProperty((short)0x0144, 4));

        // Each array property is tried under one id and then under a second. If either array is
        // still missing, the method returns null after the bounds are read.
        EscherArrayProperty geo = (EscherArrayProperty) findProperty(gcontent,
                    (short)0x4145);
        if (geo == null)
        {
            geo = (EscherArrayProperty) findProperty(gcontent, (short)0x0145);
        }

        EscherArrayProperty seg = (EscherArrayProperty) findProperty(gcontent,
                    (short)0x4146);
        if (seg == null)
        {
            seg = (EscherArrayProperty) findProperty(gcontent, (short)0x0146);
        }

        // Missing bound properties default to 0 for left and top and to 21600 for right and
        // bottom.
        EscherSimpleProperty left = (EscherSimpleProperty) findProperty(gcontent, (short)0x0140);
        int lleft = left != null ? left.getPropertyValue() : 0;

        EscherSimpleProperty top = (EscherSimpleProperty) findProperty(gcontent, (short)0x0141);
        int ttop = top != null ? top.getPropertyValue() : 0;

        EscherSimpleProperty right = (EscherSimpleProperty) findProperty(gcontent, (short)0x0142);
        int rright = right != null ? right.getPropertyValue() : 21600;
        
        EscherSimpleProperty bottom = (EscherSimpleProperty) findProperty(gcontent, (short)0x0143);
        int bbottom = bottom != null ? bottom.getPropertyValue() : 21600;
        
        // With no bounds set, width and height are 21600 each; with left 100 and right 600, width
        // is 500. Both go into the w and h attributes of every path.
        int width = rright - lleft;
        int height = bbottom - ttop;
        
        if ( geo == null)
            return null;
        
        if( seg == null )
            return null;
        
        // The tree is a Geometry named custGeom with one PathList child that collects every path
        // made below.
        Geometry geometry = new Geometry();
        geometry.name = "custGeom";
        
        PathList pathList = new PathList(); 
        geometry.putChild("pathLst", pathList);
        // The first path exists before any segment is read, so commands that come before any
        // new-path segment draw into it.
        Path2 path2d = new Path2();
        path2d.putAttribute("w", String.valueOf( width));
        path2d.putAttribute("h", String.valueOf( height));
        pathList.addChild(path2d);
        
        int geolen = geo.getNumberOfElementsInArray();
        int seglen = seg.getNumberOfElementsInArray();
        
       
        // Index of the next unread vertex. It is shared by all segment types and never reset, so
        // each segment starts where the previous one stopped.
        int iverts = 0;
        // When the element size is 4, coordinates are read at byte offsets 0 and 2 as shorts.
        // Otherwise they are read at offsets 0 and 4 as ints. A negative size s means (-s) >> 2.
        short elementSize = geo.getSizeOfElements();
        // Example: a size of 4, or of -16 (16 >> 2 = 4), makes fUseInt true; a size of 8 makes it
        // false.
        boolean fUseInt = (elementSize < 0 ? (-elementSize) >> 2 : elementSize) == 4;
        float x, y;
        // Segments are processed strictly in array order. An entry whose commandType matches no
        // case, such as 7 or -1, adds nothing and consumes no vertex.
        for (int i = 0; i < seglen; i++)
        {
            parseCommand(seg.getElement(i));
            switch (commandType)
            {
                // Reads a single vertex whatever the count is. With no vertex left, the break
                // leaves the switch and nothing is added.
                case 2:
                {
                    //MoveTo
                    if( iverts + 1 > geolen )
                        break;
                    
                    byte []vert = geo.getElement(iverts++);

                    x = fUseInt ? (float) LittleEndian.getShort(vert, 0) : 
                        LittleEndian.getInt(vert, 0);
                    y = fUseInt ? (float) LittleEndian.getShort(vert, 2) : 
                        LittleEndian.getInt(vert, 4);
                        
                    // Coordinates are written with String.valueOf on a float, so a short value of
                    // 100 becomes "100.0".
                    path2d.moveTo(String.valueOf( x ), String.valueOf( y ));
                }
                break;

                // Draws one line per vertex for count vertices. The inner break stops only the
                // loop, so count 3 with two vertices left draws two lines.
                case 0:
                {
                    //LineTo
                    for( int j = 0; j < count; j++)
                    {
            
                        if( iverts + 1 > geolen )
                            break;
            
                        byte []vert = geo.getElement(iverts++);
            
                        x = fUseInt ? (float) LittleEndian.getShort(vert, 0) : 
                                LittleEndian.getInt(vert, 0);
                        y = fUseInt ? (float) LittleEndian.getShort(vert, 2) : 
                                LittleEndian.getInt(vert, 4);
                            
                        
                        path2d.lineTo(String.valueOf( x ), String.valueOf( y ));
                        
                    }
                }
                break;

                // Each of count curves takes three vertices, passed to addCubicBezTo in the order
                // they are read.
                case 1:
                {
                    //CurveTo
                    for( int j = 0; j < count; j++)
                    {

                        // A whole group of three must remain before any is read. With geolen 10
                        // and iverts 8, 11 > 10 stops the loop and leaves two vertices unread.
                        if( iverts + 3 > geolen )
                            break;

                        byte []vert = geo.getElement(iverts++);

                        x = fUseInt ? (float) LittleEndian.getShort(vert, 0) :
                            LittleEndian.getInt(vert, 0);
                        y = fUseInt ? (float) LittleEndian.getShort(vert, 2) :
                            LittleEndian.getInt(vert, 4);

                        float x2,y2,x3,y3;

                        vert = geo.getElement(iverts++);

                        x2 = fUseInt ? (float) LittleEndian.getShort(vert, 0) :
                            LittleEndian.getInt(vert, 0);
                        y2 = fUseInt ? (float) LittleEndian.getShort(vert, 2) :
                            LittleEndian.getInt(vert, 4);

                        vert = geo.getElement(iverts++);

                        x3 = fUseInt ? (float) LittleEndian.getShort(vert, 0) :
                            LittleEndian.getInt(vert, 0);
                        y3 = fUseInt ? (float) LittleEndian.getShort(vert, 2) :
                            LittleEndian.getInt(vert, 4);

                        path2d.addCubicBezTo(String.valueOf( x ), String.valueOf( y ), String.valueOf( x2 ), String.valueOf( y2 ),
                                        String.valueOf( x3 ), String.valueOf( y3 ));
                    }
                }
                break;

                case 3:
                {
                    // Closes the current path and consumes no vertex.
                    path2d.addClose();
                }
                break;

                // Starts a new path with the same w and h. The earlier path stays in the list, and
                // later commands draw into the new one.
                case 4:
                {
                    path2d = new Path2(); //new path
                    path2d.putAttribute("w", String.valueOf( width));
                    path2d.putAttribute("h", String.valueOf( height));
                    pathList.addChild(path2d);
                }
                break;

                case 5:
                case 6:
                {
                    // Types 5 and 6 are handled alike, and only subtype picks the action. Here
                    // count is a vertex total that each subtype divides into its own groups.
                    switch (subtype)
                    {
                        case 0x0001:
                        case 0x0002:
                        {  
                            // Integer division drops any remainder: count 7 gives two groups of
                            // six vertices, and the seventh stays for the next segment.
                            int cbeziers = count / 3;
                            
                            for (int j = 0; j < cbeziers; j++)
                            {

                                // A group is read only when all three of its vertices remain.
                                if( iverts + 3 > geolen )
                                    break;
                                
                                // the first vertex of each group is read but not drawn
                                byte []vert = geo.getElement(iverts++);
                                
                                x = fUseInt ? (float) LittleEndian.getShort(vert, 0) :
                                    LittleEndian.getInt(vert, 0);
                                y = fUseInt ? (float) LittleEndian.getShort(vert, 2) :
                                    LittleEndian.getInt(vert, 4);
                                
                                float x2,y2,x3,y3;
                                
                                vert = geo.getElement(iverts++);
                                
                                x2 = fUseInt ? (float) LittleEndian.getShort(vert, 0) :
                                    LittleEndian.getInt(vert, 0);
                                y2 = fUseInt ? (float) LittleEndian.getShort(vert, 2) :
                                    LittleEndian.getInt(vert, 4);
                                
                                vert = geo.getElement(iverts++);
                                
                                x3 = fUseInt ? (float) LittleEndian.getShort(vert, 0) :
                                    LittleEndian.getInt(vert, 0);
                                y3 = fUseInt ? (float) LittleEndian.getShort(vert, 2) :
                                    LittleEndian.getInt(vert, 4);
                                
                                // Passes the second and third vertices, with the flag true only
                                // for subtype 2.
                                path2d.addEllipse(String.valueOf( x2 ), String.valueOf( y2 ),
                                                String.valueOf( x3 ), String.valueOf( y3 ), subtype == 0x0002);
                                
                            }
                            
                        }
                        break;

                        // Each group of four vertices becomes one addEclipseArc call whose final
                        // argument is true; the other flag is true only for subtype 6. Count 8
                        // gives two arcs.
                        case 0x0004:
                        case 0x0006:
                        {
                            int carcs = count / 4;
                            for (int j = 0; j < carcs; j++)
                            {
                                // A group is read only if four vertices remain. Count 5 reads one
                                // group, and the fifth vertex is left for the next segment.
                                if( iverts + 4 > geolen )
                                    break;
                                
                                   
                                byte []vert = geo.getElement(iverts++);
                                float x1 = fUseInt ? (float) LittleEndian.getShort(vert, 0) :
                                    LittleEndian.getInt(vert, 0);
                                float y1 = fUseInt ? (float) LittleEndian.getShort(vert, 2) :
                                    LittleEndian.getInt(vert, 4);
                                
                                vert = geo.getElement(iverts++);
                               
                                float x2 = fUseInt ? (float) LittleEndian.getShort(vert, 0) :
                                    LittleEndian.getInt(vert, 0);
                                float y2 = fUseInt ? (float) LittleEndian.getShort(vert, 2) :
                                    LittleEndian.getInt(vert, 4);
                                
                                vert = geo.getElement(iverts++);
                               
                                float x3 = fUseInt ? (float) LittleEndian.getShort(vert, 0) :
                                    LittleEndian.getInt(vert, 0);
                                float y3 = fUseInt ? (float) LittleEndian.getShort(vert, 2) :
                                    LittleEndian.getInt(vert, 4);
                                
                                vert = geo.getElement(iverts++);
                                
                                float x4 = fUseInt ? (float) LittleEndian.getShort(vert, 0) :
                                    LittleEndian.getInt(vert, 0);
                                float y4 = fUseInt ? (float) LittleEndian.getShort(vert, 2) :
                                    LittleEndian.getInt(vert, 4);
                                
                                
                                path2d.addEclipseArc(String.valueOf( x1 ), String.valueOf( y1 ), String.valueOf( x2 ), String.valueOf( y2 ),
                                                String.valueOf( x3 ), String.valueOf( y3 ), String.valueOf( x4 ), String.valueOf( y4 ), subtype == 0x0006, true);
                               
                            }
                        }
                        break;

                        // Reads groups the same way as subtypes 4 and 6, but the final argument to
                        // addEclipseArc is false and the other flag is true only for subtype 5.
                        case 0x0003:
                        case 0x0005:
                        {
                            int carcs = count / 4;
                            for (int j = 0; j < carcs; j++)
                            {
                                if( iverts + 4 > geolen )
                                    break;
                                
                                   
                                byte []vert = geo.getElement(iverts++);
                                float x1 = fUseInt ? (float) LittleEndian.getShort(vert, 0) :
                                    LittleEndian.getInt(vert, 0);
                                float y1 = fUseInt ? (float) LittleEndian.getShort(vert, 2) :
                                    LittleEndian.getInt(vert, 4);
                                
                                vert = geo.getElement(iverts++);
                               
                                float x2 = fUseInt ? (float) LittleEndian.getShort(vert, 0) :
                                    LittleEndian.getInt(vert, 0);
                                float y2 = fUseInt ? (float) LittleEndian.getShort(vert, 2) :
                                    LittleEndian.getInt(vert, 4);
                                
                                vert = geo.getElement(iverts++);
                               
                                float x3 = fUseInt ? (float) LittleEndian.getShort(vert, 0) :
                                    LittleEndian.getInt(vert, 0);
                                float y3 = fUseInt ? (float) LittleEndian.getShort(vert, 2) :
                                    LittleEndian.getInt(vert, 4);
                                
                                vert = geo.getElement(iverts++);
                                
                                float x4 = fUseInt ? (float) LittleEndian.getShort(vert, 0) :
                                    LittleEndian.getInt(vert, 0);
                                float y4 = fUseInt ? (float) LittleEndian.getShort(vert, 2) :
                                    LittleEndian.getInt(vert, 4);
                                
                                
                                path2d.addEclipseArc(String.valueOf( x1 ), String.valueOf( y1 ), String.valueOf( x2 ), String.valueOf( y2 ),
                                                String.valueOf( x3 ), String.valueOf( y3 ), String.valueOf( x4 ), String.valueOf( y4 ), subtype == 0x0005, false);
                               
                            }
                        }
                        break;

                        // Count 3 consumes 3 vertices.
                        case 0x0007:
                        {
                            // skip the vertices
                            for (int j = 0; j < count; j++)
                            {

                                // Consumes one vertex per count and stops early when the array
                                // runs out; the values read are discarded.
                                if( iverts + 1 > geolen )
                                    break;
                                
                                byte []vert = geo.getElement(iverts++);
                                x = fUseInt ? (float) LittleEndian.getShort(vert, 0) : 
                                        LittleEndian.getInt(vert, 0);
                                y = fUseInt ? (float) LittleEndian.getShort(vert, 2) : 
                                        LittleEndian.getInt(vert, 4);
                                
                            }
                        }
                        break;

                        // Identical to subtype 7: count vertices are read and discarded, and
                        // nothing is drawn.
                        case 0x0008:
                        {
                            // skip the vertices
                            for (int j = 0; j < count; j++)
                            {

                                if( iverts + 1 > geolen )
                                    break;

                                byte []vert = geo.getElement(iverts++);
                                x = fUseInt ? (float) LittleEndian.getShort(vert, 0) :
                                        LittleEndian.getInt(vert, 0);
                                y = fUseInt ? (float) LittleEndian.getShort(vert, 2) :
                                        LittleEndian.getInt(vert, 4);

                            }
                        }
                        break;

                        case 0x0009:
                        {
                            // the last of count vertices is the control point, the next one the end point
                            float x1 = 0.0F;
                            float y1 = 0.0F;
                            // With count 2 and vertices A, B, C, the loop keeps B as (x1, y1), C
                            // becomes (x2, y2), and iverts advances by three. With count 0, (x1,
                            // y1) stays at 0, 0.
                            for (int j = 0; j < count; j++)
                            {
                                if( iverts + 1 > geolen )
                                    break;

                                byte[] data = geo.getElement(iverts++);
                                x1 = fUseInt ? (float) LittleEndian.getShort(data, 0): 
                                    LittleEndian.getInt(data, 0);
                                y1 = fUseInt ? (float) LittleEndian.getShort(data, 2): 
                                    LittleEndian.getInt(data, 4);
                            }

                            // This break leaves the subtype switch, so no curve is added when the
                            // end point is missing, although the loop's vertices are already
                            // consumed.
                            if( iverts + 1 > geolen )
                                break;

                            byte[] data = geo.getElement(iverts++);
                            float x2 = fUseInt ? (float) LittleEndian.getShort(data, 0): 
                                LittleEndian.getInt(data, 0);
                            float y2 = fUseInt ? (float) LittleEndian.getShort(data, 2): 
                                LittleEndian.getInt(data, 4);

                            path2d.addQuadBezTo(String.valueOf( x1 ), String.valueOf( y1 ), String.valueOf( x2 ), String.valueOf( y2 ));
                        }
                        break;

                        // Sets fill to none on the current path only and consumes no vertex.
                        case 0x000a:
                        {
                            //no fill
                            path2d.putAttribute("fill", "none");
                        }
                        break;

                        // Sets stroke to 0 on the current path only and consumes no vertex.
                        case 0x000b:
                        {
                            //Do not draw any outlines
                            path2d.putAttribute("stroke", "0");
                        }
                        break;

                        // Other subtypes add nothing and consume no vertex.
                        default:
                        {
                        }
                    }
                }
            }
        }
        
        // Even with no drawable segment, the result holds one empty path carrying w and h.
        return geometry;
    }
}
