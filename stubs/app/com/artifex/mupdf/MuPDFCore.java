// Stand-in for the MuPDF engine and viewer (native, not served): the document work is handed on to
// Apache PDFBox.
package com.artifex.mupdf;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The PDF document of an issue folder (the folder's PDF file). */
public class MuPDFCore {
    private final PDDocument document;

    public MuPDFCore(String magazineDirectory) throws IOException {
        File pdf = findPdf(new File(magazineDirectory));
        if (pdf == null) {
            throw new FileNotFoundException("No PDF in " + magazineDirectory);
        }
        document = PDDocument.load(pdf);
    }

    private static File findPdf(File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            return null;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase(Locale.ENGLISH).endsWith(".pdf")) {
                return file;
            }
        }
        return null;
    }

    /** Whether the folder holds a PDF. */
    public static boolean containsPdf(String path) {
        return findPdf(new File(path)) != null;
    }

    /** The page count. */
    public synchronized int countPages() {
        return document.getNumberOfPages();
    }

    /** The page's size in points. */
    public synchronized PointF getPageSize(int page) {
        PDRectangle box = document.getPage(page).getMediaBox();
        return new PointF(box.getWidth(), box.getHeight());
    }

    /** Draws the whole page, scaled to width x height, into the bitmap. */
    public synchronized void drawPage(Bitmap bitmap, int page, int width, int height) {
        try {
            BufferedImage rendered = new PDFRenderer(document).renderImage(page, 2f);
            BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = scaled.createGraphics();
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            graphics.drawImage(rendered, 0, 0, width, height, null);
            graphics.dispose();
            bitmap.setPixels(scaled.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The boxes, in page points, of each case-insensitive occurrence of the text on the page. */
    public synchronized RectF[] searchPage(int page, String text) {
        final StringBuilder chars = new StringBuilder();
        final List<TextPosition> positions = new ArrayList<TextPosition>();
        try {
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String string, List<TextPosition> textPositions) {
                    for (TextPosition position : textPositions) {
                        for (int i = 0; i < position.getUnicode().length(); i++) {
                            chars.append(position.getUnicode().charAt(i));
                            positions.add(position);
                        }
                    }
                    chars.append(' ');
                    positions.add(null);
                }
            };
            stripper.setStartPage(page + 1);
            stripper.setEndPage(page + 1);
            stripper.getText(document);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String haystack = chars.toString().toLowerCase(Locale.ENGLISH);
        String needle = text.toLowerCase(Locale.ENGLISH);
        List<RectF> hits = new ArrayList<RectF>();
        for (int start = haystack.indexOf(needle); start >= 0 && needle.length() > 0; start = haystack.indexOf(needle, start + 1)) {
            RectF box = null;
            for (int i = start; i < start + needle.length(); i++) {
                TextPosition position = positions.get(i);
                if (position != null) {
                    RectF glyph = new RectF(position.getXDirAdj(), position.getYDirAdj() - position.getHeightDir(),
                            position.getXDirAdj() + position.getWidthDirAdj(), position.getYDirAdj());
                    if (box == null) {
                        box = glyph;
                    } else {
                        box.union(glyph);
                    }
                }
            }
            hits.add(box);
        }
        return hits.toArray(new RectF[0]);
    }
}
