/*
 * Stands in for the report engine's native layer, the JNI library "samreport" that
 * com.sellevia.samreport loads (FileUtil.loadNative). Written from its Java callers.
 *
 * Its licence functions stand in for a licence server and always refuse: checkout reports that
 * no licence is held, and opening a report log for reading (initFile) fails with a message saying
 * so. The rest is real and small: the filter and breakdown table, isUnix, and the recognition of
 * the report logs written by the license-server stand-in, whose first line is REPORTLOG_HEADER,
 * with the vendor and host id of their START line. The readers behind the refusal give plain
 * failure answers.
 */

#include <jni.h>
#include <errno.h>
#include <stdio.h>
#include <string.h>
#include <sys/resource.h>

/* First line of a report log written by the license-server stand-in */
#define REPORTLOG_HEADER "#REPORTLOG license-server stand-in 1"

/* Text put after "Unable to read report log <file>:" by ReportFileReader */
#define NO_LICENCE_MESSAGE " no report-engine licence is held, so report logs cannot be read"

/* RepapiFilter.type: 500 takes a date, 3 an integer, any other value a string */
#define LR_F_TYPE_STRING 1
#define LR_F_EVENT_TIME 500

/* One entry of the table handed to RepapiFilterList; the fields of RepapiFilter */
typedef struct {
    int id;
    const char *name;
    int type;
    int countbyFlag;
    int filterFlag;
    const char *descrip;
} filter_def;

/* Names as ReportSpecification, ReportLogEvent and the web console use them. Breakdowns are the
 * fields ReportSpecification.reportFileReaderFieldMask asks the reader for in a summary. */
static const filter_def filter_table[] = {
    {  1, "feature",              LR_F_TYPE_STRING, 0, 1, "feature name" },
    {  2, "user",                 LR_F_TYPE_STRING, 1, 1, "user name" },
    {  3, "user_hostname",        LR_F_TYPE_STRING, 1, 1, "user's host name" },
    {  4, "user_display",         LR_F_TYPE_STRING, 1, 1, "user's display" },
    {  5, "user_platform",        LR_F_TYPE_STRING, 1, 1, "user's platform" },
    {  6, "user_project",         LR_F_TYPE_STRING, 1, 1, "user's project" },
    {  7, "user_ipaddr",          LR_F_TYPE_STRING, 0, 1, "user's IP address" },
    {  8, "user_flexver",         LR_F_TYPE_STRING, 1, 1, "licensing library version of the application" },
    {  9, "user_product_version", LR_F_TYPE_STRING, 1, 1, "version requested by the application" },
    { 10, "user_vendor_def",      LR_F_TYPE_STRING, 1, 1, "vendor-defined user string" },
    { 11, "version",              LR_F_TYPE_STRING, 1, 1, "feature version" },
    { 12, "vendor_string",        LR_F_TYPE_STRING, 1, 1, "feature vendor string" },
    { 13, "group",                LR_F_TYPE_STRING, 0, 1, "user group" },
    { 14, "host_group",           LR_F_TYPE_STRING, 0, 1, "host group" },
    { LR_F_EVENT_TIME, "event_time", LR_F_EVENT_TIME, 0, 1, "event time" }
};

#define NUM_FILTERS ((int) (sizeof(filter_table) / sizeof(filter_table[0])))

/* Field setters; a missing field leaves its NoSuchFieldError pending for Java, and later
 * setters then do nothing */
static void set_string_field(JNIEnv *env, jobject obj, const char *field, const char *value)
{
    jclass cls;
    jfieldID fid;
    jstring str;

    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    cls = (*env)->GetObjectClass(env, obj);
    fid = (*env)->GetFieldID(env, cls, field, "Ljava/lang/String;");
    if (fid == NULL) {
        return;
    }
    str = (*env)->NewStringUTF(env, value);
    if (str == NULL) {
        return;
    }
    (*env)->SetObjectField(env, obj, fid, str);
}

static void set_int_field(JNIEnv *env, jobject obj, const char *field, jint value)
{
    jclass cls;
    jfieldID fid;

    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    cls = (*env)->GetObjectClass(env, obj);
    fid = (*env)->GetFieldID(env, cls, field, "I");
    if (fid != NULL) {
        (*env)->SetIntField(env, obj, fid, value);
    }
}

static void set_long_field(JNIEnv *env, jobject obj, const char *field, jlong value)
{
    jclass cls;
    jfieldID fid;

    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    cls = (*env)->GetObjectClass(env, obj);
    fid = (*env)->GetFieldID(env, cls, field, "J");
    if (fid != NULL) {
        (*env)->SetLongField(env, obj, fid, value);
    }
}

/*
 * Opens path and checks that its first line is REPORTLOG_HEADER (ending in a newline, CR LF, or
 * the end of the file). Returns the open file positioned after that line, or NULL with why set to
 * the reason.
 */
static FILE *open_reportlog(JNIEnv *env, jstring path, char *why, size_t whylen)
{
    char line[sizeof(REPORTLOG_HEADER) + 2];
    const char *cpath;
    FILE *fp;
    size_t len;

    if (path == NULL) {
        snprintf(why, whylen, " no file name given");
        return NULL;
    }
    cpath = (*env)->GetStringUTFChars(env, path, NULL);
    if (cpath == NULL) {
        snprintf(why, whylen, " out of memory");
        return NULL;
    }
    fp = fopen(cpath, "rb");
    (*env)->ReleaseStringUTFChars(env, path, cpath);
    if (fp == NULL) {
        snprintf(why, whylen, " %s", strerror(errno));
        return NULL;
    }

    if (fgets(line, sizeof(line), fp) == NULL) {
        line[0] = '\0';
    }
    len = strlen(line);
    if (len > 0 && line[len - 1] == '\n') {
        line[--len] = '\0';
        if (len > 0 && line[len - 1] == '\r') {
            line[--len] = '\0';
        }
    } else if (!feof(fp)) {
        /* the first line is longer than the header */
        line[0] = '\0';
    }
    if (strcmp(line, REPORTLOG_HEADER) != 0) {
        snprintf(why, whylen, " not a report log (the first line is not \"%s\")", REPORTLOG_HEADER);
        fclose(fp);
        return NULL;
    }
    return fp;
}

/* ---- RepapiFilterList ---- */

JNIEXPORT jint JNICALL Java_com_sellevia_samreport_RepapiFilterList_getNumFilters
  (JNIEnv *env, jobject self)
{
    return NUM_FILTERS;
}

JNIEXPORT void JNICALL Java_com_sellevia_samreport_RepapiFilterList_getFilter
  (JNIEnv *env, jobject self, jint index, jobject rf)
{
    const filter_def *f;

    if (index < 0 || index >= NUM_FILTERS || rf == NULL) {
        return;
    }
    f = &filter_table[index];
    set_int_field(env, rf, "id", f->id);
    set_string_field(env, rf, "name", f->name);
    set_int_field(env, rf, "type", f->type);
    set_int_field(env, rf, "countbyFlag", f->countbyFlag);
    set_int_field(env, rf, "filterFlag", f->filterFlag);
    set_string_field(env, rf, "descrip", f->descrip);
}

/* ---- ReportSpecification ---- */

JNIEXPORT jboolean JNICALL Java_com_sellevia_samreport_ReportSpecification_diag
  (JNIEnv *env, jobject self)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_sellevia_samreport_ReportSpecification_builtForTest
  (JNIEnv *env, jobject self)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_sellevia_samreport_ReportSpecification_isUnix
  (JNIEnv *env, jobject self)
{
#ifdef __unix__
    return JNI_TRUE;
#else
    return JNI_FALSE;
#endif
}

/* Raises the open-file limit to its maximum, as a run may read many report logs at once. True on
 * failure, with the reason in errorString. */
JNIEXPORT jboolean JNICALL Java_com_sellevia_samreport_ReportSpecification_setFileLimit
  (JNIEnv *env, jobject self)
{
    struct rlimit rl;
    char why[200];

    if (getrlimit(RLIMIT_NOFILE, &rl) == 0) {
        if (rl.rlim_cur == rl.rlim_max) {
            return JNI_FALSE;
        }
        rl.rlim_cur = rl.rlim_max;
        if (setrlimit(RLIMIT_NOFILE, &rl) == 0) {
            return JNI_FALSE;
        }
    }
    snprintf(why, sizeof(why), "Unable to raise the open file limit: %s", strerror(errno));
    set_string_field(env, self, "errorString", why);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_sellevia_samreport_ReportSpecification_heartbeat
  (JNIEnv *env, jobject self)
{
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_sellevia_samreport_ReportSpecification_isReportlog
  (JNIEnv *env, jobject self, jstring filename)
{
    char why[200];
    FILE *fp = open_reportlog(env, filename, why, sizeof(why));

    if (fp == NULL) {
        return JNI_FALSE;
    }
    fclose(fp);
    return JNI_TRUE;
}

/* Always true: no licence is held, whatever the licence file (setupLicensing then sets
 * LICENSE_NONE). */
JNIEXPORT jboolean JNICALL Java_com_sellevia_samreport_ReportSpecification_checkout
  (JNIEnv *env, jobject self, jstring licenseFilename, jint unusedint, jint flexnet)
{
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_sellevia_samreport_ReportSpecification_checkin
  (JNIEnv *env, jobject self)
{
    return JNI_FALSE;
}

/* ---- ReportFileSniffer ---- */

/*
 * Reads on to the first START line ("time TAB START TAB key=value ...") and copies its vendor=
 * and hostid= values, as the license-server stand-in writes them; both stay empty without one.
 */
static void read_start_line(FILE *fp, char *vendor, char *hostid, size_t len)
{
    char line[4096];
    char *field, *rest;

    vendor[0] = hostid[0] = '\0';
    while (fgets(line, sizeof(line), fp) != NULL) {
        line[strcspn(line, "\r\n")] = '\0';
        field = strtok_r(line, "\t", &rest);
        field = field == NULL ? NULL : strtok_r(NULL, "\t", &rest);
        if (field == NULL || strcmp(field, "START") != 0) {
            continue;
        }
        while ((field = strtok_r(NULL, "\t", &rest)) != NULL) {
            if (strncmp(field, "vendor=", 7) == 0) {
                snprintf(vendor, len, "%s", field + 7);
            } else if (strncmp(field, "hostid=", 7) == 0) {
                snprintf(hostid, len, "%s", field + 7);
            }
        }
        return;
    }
}

/* False when the file is a report log, with vendor and host id filled in; true, with the reason
 * in errorString, when it cannot be read. */
JNIEXPORT jboolean JNICALL Java_com_sellevia_samreport_ReportFileSniffer_sniffFile
  (JNIEnv *env, jobject self, jstring reportFileName)
{
    char why[200], vendor[256], hostid[256];
    FILE *fp = open_reportlog(env, reportFileName, why, sizeof(why));

    if (fp == NULL) {
        set_string_field(env, self, "errorString", why);
        return JNI_TRUE;
    }
    read_start_line(fp, vendor, hostid, sizeof(vendor));
    fclose(fp);
    set_string_field(env, self, "vendor", vendor);
    set_string_field(env, self, "hostid1", hostid);
    set_int_field(env, self, "isRedundant", 0);
    return JNI_FALSE;
}

/* ---- ReportFileReader ---- */

/* Always true (failure): the log is not opened, as no licence is held. Cdata stays 0. */
JNIEXPORT jboolean JNICALL Java_com_sellevia_samreport_ReportFileReader_initFile
  (JNIEnv *env, jobject self, jobject r, jstring reportLogFilepath, jstring licFilepath,
   jstring vendor, jstring flexbillName, jint windows_mode)
{
    set_string_field(env, self, "errorString", NO_LICENCE_MESSAGE);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_sellevia_samreport_ReportFileReader_nativeAddAlias
  (JNIEnv *env, jobject self, jstring type, jstring name_or_vendor, jstring newname)
{
}

/* No log is open: a fatal error, so ReportFileReader ends the file with a licensing error. */
JNIEXPORT jboolean JNICALL Java_com_sellevia_samreport_ReportFileReader_readEvent
  (JNIEnv *env, jobject self, jobject e, jobject d, jobject r, jint reportErrors)
{
    set_long_field(env, self, "fatalError", 1);
    set_string_field(env, self, "errorString", NO_LICENCE_MESSAGE);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_sellevia_samreport_ReportFileReader_getPoolInuseEvent
  (JNIEnv *env, jobject self, jobject d, jint reportErrors)
{
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_sellevia_samreport_ReportFileReader_applyFilterLong
  (JNIEnv *env, jobject self, jint filterId, jlong op, jlong arg, jstring error)
{
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_sellevia_samreport_ReportFileReader_applyFilterInt
  (JNIEnv *env, jobject self, jint filterId, jlong op, jint int_arg, jstring error)
{
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_sellevia_samreport_ReportFileReader_applyFilterTime
  (JNIEnv *env, jobject self, jobject r, jint filterId, jlong filesize, jlong start, jlong end,
   jstring error)
{
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_sellevia_samreport_ReportFileReader_applyFilterString
  (JNIEnv *env, jobject self, jint filterId, jlong op, jstring string, jstring error)
{
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_sellevia_samreport_ReportFileReader_applyCountby
  (JNIEnv *env, jobject self, jint filterId, jstring catMask)
{
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_sellevia_samreport_ReportFileReader_applyThresholdFilter
  (JNIEnv *env, jobject self, jint filterId)
{
    return JNI_TRUE;
}
