package com.SyneDor.docx2html.model;

import com.SyneDor.docx2html.document.PartHandler;
import com.SyneDor.docx2html.document.body.BlockHandler;
import com.SyneDor.docx2html.document.body.FillHandler;
import com.SyneDor.docx2html.document.body.SdtContentHandler;
import com.SyneDor.docx2html.document.drawing.DrawingHandler;
import com.SyneDor.docx2html.document.properties.PropertiesHandler;
import com.SyneDor.docx2html.document.table.TableHandler;
import com.SyneDor.docx2html.model.numbering.AbstractNumber;
import com.SyneDor.docx2html.model.numbering.NumberingLevel;
import com.SyneDor.docx2html.model.section.SectionProperties;
import com.quaviza.detect.FileSignature;
import com.quaviza.drawing.theme.ThemeDocument;
import com.quaviza.error.ErrorCode;
import com.quaviza.h.diagram.ExtensionList;
import com.quaviza.h.shape.Paragraph;
import com.quaviza.h.shape.RunProperties;
import com.quaviza.h.shape.TextRun;
import com.quaviza.model.PackageUtils;
import com.quaviza.model.XmlHandler;
import com.quaviza.model.XmlNode;
import com.quaviza.model.style.StyleRef;
import com.quaviza.parse.chart.GroupShapeNode;
import com.quaviza.parse.shape.ColorChangeParser;
import com.quaviza.parse.shape.GradientFillParser;
import com.quaviza.parse.shape.IndexedAttributeParser;
import com.quaviza.parser.DocumentHandler;
import com.quaviza.parser.ElementHandler;
import com.quaviza.parser.NamedElementHandler;
import com.quaviza.parser.ThemeDocumentHandler;
import com.quaviza.parser2.HtmlParser;
import com.quaviza.wml.paragraph.ParagraphProperties;
import com.quaviza.xml2.DocumentParseException;
import com.tencent.archiver.node.ArchiveNode;

import org.xml.sax.Attributes;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The root of a .docx: load() opens the package with the archiver and reads its parts (the
 * document's relationships, theme, styles, numbering, settings, headers and footers, then the
 * body) into this model. The body's blocks arrive in batches through handleElement and are split
 * into sections, each a SectionProperties holding its blocks in order and its "sectPr".
 */
public class DocxDocument extends XmlHandler {
    public static final String MAIN_PART = "word/document.xml";

    private ArchiveNode pkg = null;
    private String packagePath = null;
    /** The relationships of the part being read; those of document.xml once it is loaded. */
    private XmlNode relationships = new XmlNode();
    private ThemeDocument theme = null;
    private XmlNode settings = null;
    private XmlNode numbering = null;
    private XmlNode docDefaults = null;
    private final HashMap styles = new HashMap();
    private final HashMap defaultStyles = new HashMap();
    private final HashMap headersFooters = new HashMap();
    private final HashMap namedElements = new HashMap();
    /** Chart parts read so far, by part path. */
    private final HashMap charts = new HashMap();
    private final List sections = new ArrayList();
    /** The section receiving blocks; null after a paragraph that ends one. */
    private SectionProperties section = null;

    /**
     * SUCCESS once the package is read; NOT_WORD_FORMAT for a file that is not a zip package,
     * FILE_DAMAGED_700012 for a package without word/document.xml, FILE_NOT_EXIST_70011 when
     * there is no file. The password goes to the archiver for zip-encrypted entries.
     */
    public ErrorCode load(String password, String path) throws IOException, DocumentParseException {
        if (!new File(path).isFile()) {
            return ErrorCode.FILE_NOT_EXIST_70011;
        }
        if (!FileSignature.detectSignature(path).equals("0x04034b50")) {
            return ErrorCode.NOT_WORD_FORMAT;
        }
        this.pkg = ArchiveNode.open(path);
        // getKind() parses the archive: 8 for a readable zip.
        if (this.pkg.getKind() != 8) {
            return ErrorCode.NOT_WORD_FORMAT;
        }
        if (password != null) {
            this.pkg.setPassword(password);
        }
        this.packagePath = this.pkg.getPath();
        ArchiveNode main = openPart(MAIN_PART);
        if (main == null || !main.exists()) {
            return ErrorCode.FILE_DAMAGED_700012;
        }
        this.relationships = readRelationships(MAIN_PART);

        this.theme = (ThemeDocument) readPart(target("theme"), new ThemeDocumentHandler(this));
        XmlNode styleRoot = readRoot(target("styles"), "styles");
        if (styleRoot != null) {
            this.docDefaults = styleRoot.getChild("docDefaults");
            for (Object o : children(styleRoot)) {
                XmlNode style = (XmlNode) o;
                this.styles.put(style.getAttribute("styleId"), style);
                if ("1".equals(style.getAttribute("default")) || "true".equals(style.getAttribute("default"))) {
                    this.defaultStyles.put(style.getAttribute("type"), style.getAttribute("styleId"));
                }
            }
        }
        this.numbering = readRoot(target("numbering"), "numbering");
        this.settings = readRoot(target("settings"), "settings");
        for (Object o : getRelationships()) {
            XmlNode rel = (XmlNode) o;
            String type = rel.getAttribute("Type");
            String root = type == null ? null : type.endsWith("/header") ? "hdr" : type.endsWith("/footer") ? "ftr" : null;
            if (root != null) {
                XmlNode part = readPart(rel.getAttribute("path"), new PartHandler(this).read(root, new BlockHandler(this, false, true)));
                if (part != null && part.getChild(root) != null) {
                    this.headersFooters.put(rel.getAttribute("Id"), part.getChild(root));
                }
            }
        }

        PartHandler body = new PartHandler(this).read("background", new FillHandler(this))
                .read("body", new BlockHandler(this, false, false));
        parse(main, body);
        if (body.getResult().getChild("background") != null) {
            handleNamedElement("background", body.getResult().getChild("background"));
        }
        // The blocks after the last batch, and the body's own sectPr.
        if (body.getResult().getChild("body") != null) {
            handleElement(body.getResult().getChild("body"));
        }
        return ErrorCode.SUCCESS;
    }

    public void close() {
        if (this.pkg != null) {
            this.pkg.finish();
        }
    }

    /** An entry of the open package, such as "word/media/image1.png"; null before load. */
    public ArchiveNode openPart(String part) {
        return this.packagePath == null ? null : ArchiveNode.open(this.packagePath + ":" + part);
    }

    /** The body's sections in order. */
    public List getSections() {
        return this.sections;
    }

    /** A header or footer part by its relationship id: its blocks in childList. */
    public XmlNode getHeaderFooter(String relId) {
        return (XmlNode) this.headersFooters.get(relId);
    }

    public ThemeDocument getTheme() {
        return this.theme;
    }

    public XmlNode getSettings() {
        return this.settings;
    }

    public XmlNode getColorSchemeMapping() {
        return this.settings == null ? null : this.settings.getChild("clrSchemeMapping");
    }

    public XmlNode getStyleNode(String styleId) {
        return (XmlNode) this.styles.get(styleId);
    }

    /** The paragraph's pPr over its style's chain (basedOn first) over the document defaults. */
    public ParagraphProperties resolveParagraphProperties(Paragraph paragraph) {
        return resolveParagraphProperties(paragraph, null);
    }

    /**
     * As resolveParagraphProperties, with the pPr of a table cell's style parts (each holding a
     * pPr and an rPr: the table's style, then the conditional formats that apply to the cell)
     * between the document defaults and the paragraph's style.
     */
    public ParagraphProperties resolveParagraphProperties(Paragraph paragraph, List tableParts) {
        ParagraphProperties into = new ParagraphProperties();
        merge(into, defaults("pPrDefault", "pPr"));
        mergeParts(into, tableParts, "pPr");
        XmlNode direct = paragraph.getChild("pPr");
        mergeStyle(into, styleId(direct, "pStyle", "paragraph"), "pPr", 0);
        merge(into, direct);
        return into;
    }

    /**
     * The run's rPr over its character style's chain, over the paragraph style's rPr, over the
     * document defaults.
     */
    public RunProperties resolveRunProperties(Paragraph paragraph, TextRun run) {
        return resolveRunProperties(paragraph, run, null);
    }

    /** As resolveRunProperties, with the rPr of a table cell's style parts over the defaults. */
    public RunProperties resolveRunProperties(Paragraph paragraph, TextRun run, List tableParts) {
        RunProperties into = new RunProperties();
        into.mergeFrom(defaults("rPrDefault", "rPr"));
        mergeParts(into, tableParts, "rPr");
        mergeStyle(into, styleId(paragraph.getChild("pPr"), "pStyle", "paragraph"), "rPr", 0);
        XmlNode direct = run.getChild("rPr");
        String runStyle = direct == null ? null : direct.getAttribute("rStyle");
        mergeStyle(into, runStyle != null ? runStyle : (String) this.defaultStyles.get("character"), "rPr", 0);
        into.mergeFrom(direct);
        return into;
    }

    /** A list level: the num's lvlOverride level if it has one, else its abstractNum's. */
    public NumberingLevel getNumberingLevel(String numId, String ilvl) {
        if (ilvl == null) {
            ilvl = "0";
        }
        XmlNode num = find(this.numbering, "num", "numId", numId);
        if (num == null) {
            return null;
        }
        XmlNode level = find(find(num, "lvlOverride", "ilvl", ilvl), "lvl", "ilvl", ilvl);
        if (level == null) {
            XmlNode abstractNum = find(this.numbering, "abstractNum", "abstractNumId", ((AbstractNumber) num).getAbstractNumId());
            level = find(abstractNum, "lvl", "ilvl", ilvl);
        }
        return (NumberingLevel) level;
    }

    /**
     * A part ("tblPr", "tcPr", "pPr", "rPr") of the table's style over its basedOn chain; of the
     * default table style when the tblPr names none.
     */
    public XmlNode resolveTableStylePart(XmlNode tblPr, String part) {
        XmlNode into = new XmlNode();
        mergeStyle(into, styleId(tblPr, "tblStyle", "table"), part, 0);
        return into;
    }

    /**
     * The conditional formats (tblStylePr) of the table's style by their type ("firstRow",
     * "band1Horz"...), a style's own over those of the styles it is based on.
     */
    public HashMap getTableStyleConditions(XmlNode tblPr) {
        HashMap conditions = new HashMap();
        String id = styleId(tblPr, "tblStyle", "table");
        for (int depth = 0; id != null && this.styles.get(id) != null && depth <= 32; depth++) {
            XmlNode style = (XmlNode) this.styles.get(id);
            for (Object o : children(style)) {
                XmlNode node = (XmlNode) o;
                if ("tblStylePr".equals(node.name) && !conditions.containsKey(node.getAttribute("type"))) {
                    conditions.put(node.getAttribute("type"), node);
                }
            }
            id = style.getChild("basedOn") == null ? null : style.getChild("basedOn").value;
        }
        return conditions;
    }

    private XmlNode defaults(String name, String part) {
        XmlNode node = this.docDefaults == null ? null : this.docDefaults.getChild(name);
        return node == null ? null : node.getChild(part);
    }

    private static void mergeParts(XmlNode into, List parts, String part) {
        if (parts != null) {
            for (Object o : parts) {
                merge(into, ((XmlNode) o).getChild(part));
            }
        }
    }

    private String styleId(XmlNode properties, String name, String type) {
        XmlNode ref = properties == null ? null : properties.getChild(name);
        return ref != null ? ref.value : (String) this.defaultStyles.get(type);
    }

    private void mergeStyle(XmlNode into, String styleId, String part, int depth) {
        XmlNode style = (XmlNode) this.styles.get(styleId);
        // The depth stops a basedOn cycle.
        if (style == null || depth > 32) {
            return;
        }
        XmlNode basedOn = style.getChild("basedOn");
        if (basedOn != null) {
            mergeStyle(into, basedOn.value, part, depth + 1);
        }
        merge(into, style.getChild(part));
    }

    /**
     * from's properties over into's; the attributes of a spacing or ind both hold are merged one
     * by one, into a copy, so a part that sets only w:line keeps the w:after under it.
     */
    private static void merge(XmlNode into, XmlNode from) {
        XmlNode spacing = into.getChild("spacing");
        XmlNode ind = into.getChild("ind");
        into.mergeFrom(from);
        inherit(into, "spacing", spacing);
        inherit(into, "ind", ind);
    }

    private static void inherit(XmlNode into, String name, XmlNode under) {
        XmlNode over = into.getChild(name);
        if (under != null && over != under) {
            XmlNode merged = new XmlNode();
            merged.name = over.name;
            merged.type = over.type;
            merged.copyAttributes(under);
            merged.copyAttributes(over);
            into.putChild(name, merged);
        }
    }

    private static List children(XmlNode node) {
        return node.childList == null ? new ArrayList() : node.childList;
    }

    private static XmlNode find(XmlNode parent, String name, String attribute, String value) {
        if (parent != null && value != null) {
            for (Object o : children(parent)) {
                XmlNode node = (XmlNode) o;
                if (name.equals(node.name) && value.equals(node.getAttribute(attribute))) {
                    return node;
                }
            }
        }
        return null;
    }

    /** The path of the document's first relationship of the given kind ("styles", "theme"...). */
    private String target(String kind) {
        for (Object o : getRelationships()) {
            XmlNode rel = (XmlNode) o;
            String type = rel.getAttribute("Type");
            if (type != null && type.endsWith("/" + kind)) {
                return rel.getAttribute("path");
            }
        }
        return null;
    }

    private XmlNode readRoot(String part, String root) throws IOException, DocumentParseException {
        XmlNode result = readPart(part, new PartHandler(this).read(root, new PropertiesHandler(this)));
        return result == null ? null : result.getChild(root);
    }

    /** Reads a part with its own relationships current; null when there is no such part. */
    private XmlNode readPart(String part, DocumentHandler handler) throws IOException, DocumentParseException {
        ArchiveNode node = part == null ? null : openPart(part);
        if (node == null || !node.exists()) {
            return null;
        }
        XmlNode saved = this.relationships;
        this.relationships = readRelationships(part);
        try {
            parse(node, handler);
        } finally {
            this.relationships = saved;
        }
        return handler.getResult();
    }

    private XmlNode readRelationships(String part) throws IOException, DocumentParseException {
        ColorChangeParser parser = new ColorChangeParser(this);
        parser.setPath(PackageUtils.getParentPath(part));
        ArchiveNode node = openPart(PackageUtils.getRelsPath(part));
        if (node == null || !node.exists()) {
            return new XmlNode();
        }
        parse(node, parser);
        return parser.getResult();
    }

    private static void parse(ArchiveNode node, DocumentHandler handler) throws IOException, DocumentParseException {
        new HtmlParser(false, StandardCharsets.UTF_8).addListener(handler).parse(node.getInputStream());
    }

    /** The part path of a relationship of the part being read. */
    @Override
    public String readText(String qName, boolean bComplex) {
        XmlNode rel = this.relationships.getChild(qName);
        return rel == null ? null : rel.getAttribute("path");
    }

    /** SmartArt: the data part (dm), then the drawing part it names; its spTree, or null. */
    @Override
    public XmlNode createElement(String uri, String localName, String qName, String attributeNames) {
        try {
            XmlNode data = readPart(readText(uri, false), new IndexedAttributeParser(this));
            if (!(data instanceof ExtensionList)) {
                return null;
            }
            return readPart(readText(((ExtensionList) data).getDataModelRelId(), false), new GradientFillParser(this));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void handleNamedElement(String qName, XmlNode value) {
        this.namedElements.put(qName, value);
    }

    /**
     * Takes the batch's blocks into the current section, leaving the batch empty; a paragraph with
     * a sectPr in its pPr ends the section. The batch's own sectPr (the body's, in the last one)
     * belongs to the section open at that point.
     */
    @Override
    public void handleElement(XmlNode elem) {
        for (Object o : children(elem)) {
            XmlNode block = (XmlNode) o;
            currentSection().appendChild(block);
            XmlNode pPr = block.getChild("pPr");
            if (pPr != null && pPr.getChild("sectPr") != null) {
                this.section.setChild("sectPr", pPr.getChild("sectPr"));
                this.section = null;
            }
        }
        if (elem.childList != null) {
            elem.childList.clear();
        }
        if (elem.getChild("sectPr") != null) {
            currentSection().setChild("sectPr", elem.getChild("sectPr"));
        }
    }

    private SectionProperties currentSection() {
        if (this.section == null) {
            this.section = new SectionProperties();
            this.sections.add(this.section);
        }
        return this.section;
    }

    /** The tokenizer hands text over before each tag, so nothing is held here. */
    @Override
    public void flushText() {
    }

    /** A section ends at the paragraph whose pPr holds its sectPr, seen when its block arrives. */
    @Override
    public void endSection() {
    }

    /** What handleNamedElement kept under that name, such as the page "background". */
    @Override
    public XmlNode findElement(String propName) {
        return (XmlNode) this.namedElements.get(propName);
    }

    /**
     * A chart part by relationship id of the part being read: its c:chartSpace, read once through
     * GroupShapeNode and kept by part path (ids are per part); null when the id names no chart.
     */
    @Override
    public StyleRef getStyle(String stype) {
        String part = readText(stype, false);
        if (part == null) {
            return null;
        }
        if (!this.charts.containsKey(part)) {
            XmlNode chart = null;
            try {
                chart = readPart(part, new GroupShapeNode(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.charts.put(part, chart instanceof StyleRef ? chart : null);
        }
        return (StyleRef) this.charts.get(part);
    }

    /** The handler for a table inside graphicData. */
    @Override
    public ElementHandler getCurrentSection() {
        return new TableHandler(this);
    }

    /** Nothing in the tree selects a style by prefix. */
    @Override
    public void selectStyle(String prefix) {
    }

    /** The handler for a w:drawing inside a DrawingML run. */
    @Override
    public ElementHandler getCurrentParagraph() {
        return new DrawingHandler(this);
    }

    /**
     * The handler for a shape's txbx: a node holding its w:txbxContent, read as blocks, as its
     * first child (Shape.getTextBoxContent).
     */
    @Override
    public ElementHandler getCurrentRun() {
        return new ElementHandler(this) {
            @Override
            public void onElementInit(String ns, String localName, String qName, Attributes attrs) {
                this.result = new XmlNode();
            }

            @Override
            public void onElementStart(String ns, String localName, String qName, Attributes attrs) {
                this.child = localName.equals("txbxContent") ? new SdtContentHandler(DocxDocument.this) : getHelper();
                this.child.beginElement(ns, localName, qName, attrs);
            }

            @Override
            public void onElementEnd(String ns, String localName, String qName) {
                if (localName.equals("txbxContent") && this.child.getResult() != null) {
                    this.result.addChild(this.child.getResult());
                }
            }
        };
    }

    /** Called before each block and inline element; nothing is needed here. */
    @Override
    public void beforeElement() {
    }

    @Override
    public void endRun() {
    }

    /** The relationships of the part being read (document.xml's after load). */
    @Override
    public List getRelationships() {
        return new ArrayList(this.relationships.children == null ? new ArrayList() : this.relationships.children.values());
    }
}
