package com.quaviza.reader.word.doc.hwpf.model;

import java.util.List;

import org.apache.poi.hwpf.c.TableBorderColors;
import org.apache.poi.hwpf.c.ColorrefBorder;
import org.apache.poi.hwpf.c.TableBorder;
import org.apache.poi.hwpf.model.Colorref;
import org.apache.poi.hwpf.sprm.SprmBuffer;
import org.apache.poi.hwpf.sprm.SprmIterator;
import org.apache.poi.hwpf.sprm.SprmOperation;
import org.apache.poi.hwpf.sprm.TableSprmUncompressor;
import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.TableProperties;
import org.apache.poi.util.LittleEndian;

/**
 * A row of a .doc table: its table properties (the TAP of its row-end paragraph), cells, and
 * the table sprms POI leaves out: whether the table is positioned (sprmTPc), the 24-bit colours
 * of the table's borders (sprmTTableBorders) and of each cell's (sprmTBrcTopCv and kin).
 */
public class TableRow {
    private static final short SPRM_PC = 0x360D;
    private static final short SPRM_TABLE_BORDERS = (short) 0xD613;
    private static final short SPRM_TOP_CV = (short) 0xD61A;
    private static final int SPRM_SHADING_80 = 0x09;
    private static final int SPRM_SHADING = 0x12;
    private static final int SPRM_CELL_PADDING = 0x32;
    private static final int SPRM_CELL_PADDING_DEFAULT = 0x34;

    public final TableProperties rowProps;
    public final List<TableCell> cells;
    private final boolean positioned;
    /** The table borders' colours: top, left, bottom, right, inside horizontal, inside vertical. */
    private final Colorref[] tableColors = new Colorref[6];
    private final BorderCode[] tableBorders = new BorderCode[6];
    /** Each cell's border colours: top, left, bottom, right. */
    private final BorderColors[] cellColors = new BorderColors[4];
    /** Each cell's shading (sprmTDefTableShd, or the older sprmTDefTableShd80), a COLORREF. */
    private int[] shading = new int[0];
    /**
     * Each cell's left and right padding in twips, -1 where the row sets none; the last entry is
     * the table's default.
     */
    private final int[][] padding = new int[64][];

    public TableRow(SprmBuffer sprms, List<TableCell> cells) {
        this.rowProps = TableSprmUncompressor.uncompressTAP(sprms);
        this.cells = cells;
        this.positioned = sprms.findSprm(SPRM_PC) != null;
        SprmIterator it = sprms.iterator();
        while (it.hasNext()) {
            SprmOperation op = it.next();
            byte[] data = op.getGrpprl();
            int offset = op.getGrpprlOffset();
            int code = op.getType() == SprmOperation.TYPE_TAP ? op.getOperation() : -1;
            // a variable operand: its size byte, then the operand
            int size = data[offset - 1] & 0xFF;
            if (code == (SPRM_TABLE_BORDERS & 0x1FF)) {
                // six BRCs of 8 bytes: cv, line width, type, flags
                for (int i = 0; i < 6 && (i + 1) * 8 <= size; i++) {
                    int brc = offset + i * 8;
                    tableColors[i] = new Colorref(LittleEndian.getInt(data, brc));
                    tableBorders[i] = new BorderCode();
                    tableBorders[i].setLineWidth(data[brc + 4] & 0xFF);
                    tableBorders[i].setBorderType(data[brc + 5] & 0xFF);
                }
            } else if (code >= (SPRM_TOP_CV & 0x1FF) && code < (SPRM_TOP_CV & 0x1FF) + 4) {
                Colorref[] colors = new Colorref[size / 4];
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = new Colorref(LittleEndian.getInt(data, offset + i * 4));
                }
                cellColors[code - (SPRM_TOP_CV & 0x1FF)] = new BorderColors(colors);
            } else if ((code == SPRM_CELL_PADDING || code == SPRM_CELL_PADDING_DEFAULT) && size >= 6
                    && (data[offset + 3] & 0xFF) == 3) {
                // the cells from itcFirst to before itcLim (the default's are all the cells), the
                // sides (left 2, right 8), in twips
                int sides = data[offset + 2];
                boolean all = code == SPRM_CELL_PADDING_DEFAULT;
                for (int i = all ? padding.length - 1 : data[offset] & 0xFF; i < (all ? padding.length : data[offset + 1] & 0xFF)
                        && i < padding.length; i++) {
                    if (padding[i] == null) {
                        padding[i] = new int[] {-1, -1};
                    }
                    for (int side = 0; side < 2; side++) {
                        if ((sides & (side == 0 ? 2 : 8)) != 0) {
                            padding[i][side] = LittleEndian.getShort(data, offset + 4);
                        }
                    }
                }
            } else if (code == SPRM_SHADING || (code == SPRM_SHADING_80 && shading.length == 0)) {
                // SHDs of 10 bytes (foreground, background, pattern), or SHD80s of 2 (icos, pattern)
                int length = code == SPRM_SHADING ? 10 : 2;
                shading = new int[size / length];
                for (int i = 0; i < shading.length; i++) {
                    int shd = offset + i * length;
                    int pattern;
                    int fore;
                    int back;
                    if (code == SPRM_SHADING) {
                        fore = LittleEndian.getInt(data, shd);
                        back = LittleEndian.getInt(data, shd + 4);
                        pattern = LittleEndian.getUShort(data, shd + 8);
                    } else {
                        int shd80 = LittleEndian.getUShort(data, shd);
                        // ico 0 is automatic
                        fore = (shd80 & 0x1F) == 0 ? 0xFF000000 : Colorref.valueOfIco(shd80 & 0x1F).getValue();
                        back = (shd80 & 0x3E0) == 0 ? 0xFF000000 : Colorref.valueOfIco((shd80 >> 5) & 0x1F).getValue();
                        pattern = shd80 >> 10;
                    }
                    // clear shows the background, solid the foreground; no pattern when automatic
                    shading[i] = pattern == 1 ? fore : pattern == 0 ? back : 0xFF000000;
                }
            }
        }
        for (int i = 0; i < 4; i++) {
            if (cellColors[i] == null) {
                cellColors[i] = new BorderColors(null);
            }
        }
    }

    /** The cell's left (or right) padding in twips: as the row sets it, or half the gap between cells. */
    public int getCellPadding(int cell, boolean right) {
        int[] sides = cell >= 0 && cell < padding.length - 1 ? padding[cell] : null;
        int[] table = padding[padding.length - 1];
        int value = sides == null ? -1 : sides[right ? 1 : 0];
        value = value >= 0 ? value : table == null ? -1 : table[right ? 1 : 0];
        return value >= 0 ? value : rowProps.getDxaGapHalf();
    }

    /** Space between the cells, half of it on each side (dxaGapHalf). */
    public int getCellGap() {
        return rowProps.getDxaGapHalf();
    }

    /** What a positioned table's x is from: 1 the margin, 2 the page; 3 when not positioned. */
    public int getHAnchor() {
        return positioned ? rowProps.getPcHorz() : 3;
    }

    /** What its y is from: 0 the margin, 1 the page, 2 the text; 3 when not positioned. */
    public int getVAnchor() {
        return positioned ? rowProps.getPcVert() : 3;
    }

    public int getHPosition() {
        return rowProps.getDxaAbs();
    }

    public int getVPosition() {
        return rowProps.getDyaAbs();
    }

    public int getTopMargin() {
        return rowProps.getDyaFromText();
    }

    public int getBottomMargin() {
        return rowProps.getDyaFromTextBottom();
    }

    public int getLeftMargin() {
        return rowProps.getDxaFromText();
    }

    public int getRightMargin() {
        return rowProps.getDxaFromTextRight();
    }

    public BorderColors getTopBorders() {
        return cellColors[0];
    }

    public BorderColors getLeftBorders() {
        return cellColors[1];
    }

    public BorderColors getBottomBorders() {
        return cellColors[2];
    }

    public BorderColors getRightBorders() {
        return cellColors[3];
    }

    public TableBorder getTableTopBorder() {
        return border(rowProps.getBrcTop(), 0);
    }

    public TableBorder getTableLeftBorder() {
        return border(rowProps.getBrcLeft(), 1);
    }

    public TableBorder getTableBottomBorder() {
        return border(rowProps.getBrcBottom(), 2);
    }

    public TableBorder getTableRightBorder() {
        return border(rowProps.getBrcRight(), 3);
    }

    public TableBorder getInsideHBorder() {
        return border(rowProps.getBrcHorizontal(), 4);
    }

    public TableBorder getInsideVBorder() {
        return border(rowProps.getBrcVertical(), 5);
    }

    /** The TAP's border, or sprmTTableBorders' where the TAP has none; with its colour when known. */
    private TableBorder border(BorderCode code, int side) {
        if ((code == null || code.isEmpty()) && tableBorders[side] != null) {
            code = tableBorders[side];
        }
        if (code == null) {
            return null;
        }
        return tableColors[side] != null ? new ColorrefBorder(code, tableColors[side]) : new TableBorder(code);
    }

    /** The table's shading of the cell, a COLORREF; automatic (high byte set) when it has none. */
    public int getCellOptions(int cell) {
        return cell >= 0 && cell < shading.length ? shading[cell] : 0xFF000000;
    }

    /** The colours of the table's borders, which the cells' own borders take. */
    public TableBorderColors getCellProps() {
        TableBorderColors colors = new TableBorderColors();
        colors.top = tableColors[0];
        colors.left = tableColors[1];
        colors.bottom = tableColors[2];
        colors.right = tableColors[3];
        return colors;
    }

    /** Row height in twips: 0 auto, above 0 at least, below 0 exactly its absolute value. */
    public float getLineHeight() {
        return rowProps.getDyaRowHeight();
    }

    /** The unit (3 twips) and width of the space before the row's first cell. */
    public byte getHangingIndentType() {
        return rowProps.getFtsWidthBefore();
    }

    public short getHangingIndent() {
        return rowProps.getWWidthBefore();
    }

    /** The unit and width of the space after its last cell. */
    public byte getFirstIndentType() {
        return rowProps.getFtsWidthAfter();
    }

    public short getFirstIndent() {
        return rowProps.getWWidthAfter();
    }

    /** The row is not split over pages. */
    public boolean isAutoSpacing() {
        return rowProps.getFCantSplit();
    }

    /** A header row, repeated at the top of each page. */
    public boolean isKeepNext() {
        return rowProps.getFTableHeader();
    }
}
