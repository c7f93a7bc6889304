/*
 * Checked exception that carries an error key naming the kind of error and the name of the file
 * involved, so both travel together in one throwable.
 */
package com.sellevia.lmc.utilities;

/**
 * This class encapsulates file-losng error-reporting information, so that
 * a single exception-parameter (instead of several) may be passed around.
 *
 */
public final class UserFileException
extends Exception
{
    private String errorKey = null;
    private String fileName = null;

    /**
     * Constructor.
     *
     */
    public UserFileException()
    {
    }
    
    /**
     * User constructor
     * <B>Note:</B> Do not rearrange parameters.
     * <P>
     */
    public UserFileException(
            String p_errorKey,
            String p_fileName)
    {
        // Neither value is passed to the Exception superclass, so getMessage() returns null; read
        // them through the two getters instead.
        errorKey = p_errorKey;
        fileName = p_fileName;
    }
    
    /**
     * private data attribute accessor.
     * <B>Note:</B> errorKey indicates the type of error that occurred.
     * <P>
     */
    public String getErrorKey()
    {
        return errorKey;
    }

    /**
     * private data attribute accessor.
     * <B>Note:</B> fileName is the name of the subject file.
     * <P>
     */
    public String getFileName()
    {
        return fileName;
    }
}
