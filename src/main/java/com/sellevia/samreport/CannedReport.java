package com.sellevia.samreport;

/**
 * Describes one canned report: its name, which options it allows, which output formats it can
 * write, and its default settings.
 */
public class CannedReport {

    String name;

    String descrip;

    boolean outfileOK;

    byte outformats;
    
    boolean summPeriodOK;

    boolean summarizeShortcutsOK;
    
    boolean showZeroOK;
    
    boolean timeFilterOK;
    
    boolean eventTypeOK;
    
    boolean fieldFilterOK;
    
    boolean sortOK;
    
    boolean breakdownOK;
    
    boolean uotSettingsOK;
    
    boolean featureDescriptionOK;
    
    ReportSettings settings;

    /**
     * The formats are bit flags combined with OR. FMT_TEXT | FMT_HTML is 0x03, and FMT_ALL is all
     * four.
     */
    public static final byte FMT_NONE = ((byte) 0x00);

    public static final byte FMT_TEXT = ((byte) 0x01);

    public static final byte FMT_HTML = ((byte) 0x02);

    public static final byte FMT_RIF = ((byte) 0x04);

    public static final byte FMT_JPEG = ((byte) 0x08);

    public static final byte FMT_ALL = ((byte) 0x0F);

    public CannedReport(String name, String descrip, boolean outfileOK,
            byte outformats, boolean summPeriodOK,
            boolean summarizeShortcutsOK, boolean showZeroOK,
            boolean timeFilterOK, boolean eventTypeOK, boolean fieldFilterOK,
            boolean sortOK, boolean breakdownOK, boolean uotSettingsOK,
            boolean featureDescriptionOK, ReportSettings settings) {
        super();
        this.name = name;
        this.descrip = descrip;
        this.outfileOK = outfileOK;
        this.summPeriodOK = summPeriodOK;
        this.timeFilterOK = timeFilterOK;
        this.outformats = outformats;
        this.settings = settings;

        this.showZeroOK = showZeroOK;
        this.eventTypeOK = eventTypeOK;
        this.fieldFilterOK = fieldFilterOK;
        this.sortOK = sortOK;
        this.breakdownOK = breakdownOK;
        this.uotSettingsOK = uotSettingsOK;
        this.featureDescriptionOK = featureDescriptionOK;
        this.summarizeShortcutsOK = summarizeShortcutsOK;
    }

    /**
     * Each format check also needs outfileOK, so when it is false all four return false whatever
     * the mask holds.
     */
    public boolean textOK() {
        return outfileOK && ((outformats & FMT_TEXT) != 0);
    }

    public boolean rifOK() {
        return outfileOK && ((outformats & FMT_RIF) != 0);
    }

    public boolean htmlOK() {
        return outfileOK && ((outformats & FMT_HTML) != 0);
    }

    public boolean jpegOK()
    {
        return outfileOK && ((outformats & FMT_JPEG) != 0);
    }

    public boolean timeFilterOK()
    {
        return timeFilterOK;
    }

    public boolean graphicalOverTime()
    {
        // Relies on exact, case-sensitive report names, so renaming either report changes this
        // result. name must not be null.
        return (name.equals("High Water Mark") || name.equals("Usage Over Time"));   
    }

}
