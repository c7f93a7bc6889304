/*
 * A report event that holds a growing list of output files as three parallel Vectors. addEntry
 * keeps them in step, so one index names the same entry in each. Type lookups (size, next, prev)
 * compare case-insensitively, and the RIF methods render either the fixed column header or one row
 * with the local file name.
 */
package com.sellevia.samreport;

import java.io.File;
import java.util.Vector;

/**
 * Table of contents of the files a report run writes. The writers add an
 * entry per file; the summarizer then sends it down the event stream so the
 * TOC writers can list them.
 */
public class TOC extends ReportEvent {
    String title;
    Vector filenames;
    Vector types;          // "RIF", "JPEG", "HTML" or "TEXT"
    Vector descriptions;

    /**
     * These are the header names of the three RIF columns, in the same order that toRIFString
     * writes a row.
     */
    static final String[] columns = { "filename", "type", "description" };

    public TOC() {
        super();
        filenames = new Vector();
        types = new Vector();
        descriptions = new Vector();
    }

    public String fieldToValue(String fieldName) {
        // A table of contents carries no log fields.
        return "n/a";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void addEntry(String filename, String type, String description) {
        // The three Vectors must only ever grow together, because every index-based getter relies
        // on them having equal sizes.
        filenames.addElement(filename);
        types.addElement(type);
        descriptions.addElement(description);
    }

    public int size() {
        return filenames.size();
    }

    /**
     * Number of entries of the given type.
     */
    public int size(String type) {
        // The argument may be null, in which case nothing matches. Each stored type must be
        // non-null, though, because equalsIgnoreCase is called on it.
        int n = 0;
        for (int i = 0; i < types.size(); i++) {
            if (type(i).equalsIgnoreCase(type))
                n++;
        }
        return n;
    }

    public String type(int index) {
        return (String) types.elementAt(index);
    }

    public String description(int index) {
        return (String) descriptions.elementAt(index);
    }

    public String filename(int index) {
        return (String) filenames.elementAt(index);
    }

    /**
     * The file name without its directory, as pages beside the file link to it.
     */
    public String filenameLocal(int index) {
        return new File(filename(index)).getName();
    }

    /**
     * Index of the next entry of the given type after index, or -1.
     */
    public int next(int index, String type) {
        // The scan starts at index+1, so next(-1, type) finds the first entry of that type. For
        // example, with types RIF, HTML, RIF, next(0, "rif") returns 2.
        for (int i = index + 1; i < size(); i++) {
            if (type(i).equalsIgnoreCase(type))
                return i;
        }
        return -1;
    }

    /**
     * Index of the previous entry of the given type before index, or -1.
     */
    public int prev(int index, String type) {
        // The scan starts at index-1, so prev(size(), type) finds the last entry of that type.
        for (int i = index - 1; i >= 0; i--) {
            if (type(i).equalsIgnoreCase(type))
                return i;
        }
        return -1;
    }

    public int numCols() {
        return columns.length;
    }

    public String columnsToRIFString(FieldFormatter ff) {
        StringBuffer sb = new StringBuffer();
        // Every column except the last is written with middleField; the last uses endField. Here
        // filename and type are middle fields and description is the end field.
        for (int i = 0; i < columns.length - 1; i++)
            sb.append(ff.middleField(columns[i]));
        sb.append(ff.endField(columns[columns.length - 1]));
        return sb.toString();
    }

    /**
     * One RIF row: the file (as named beside the table of contents), its type
     * and its description.
     */
    public String toRIFString(int index, FieldFormatter ff) {
        return ff.middleField(filenameLocal(index)) +
            ff.middleField(type(index)) +
            ff.endField(description(index));
    }
}
