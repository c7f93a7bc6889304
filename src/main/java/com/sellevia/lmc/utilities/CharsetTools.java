/*
 * Static string-encoding helpers. convertToCharset round-trips a string through a named encoding,
 * and getDefaultCharsetEncoding reports the encoding an OutputStreamWriter on standard output
 * picks. toHex lists a string's default-encoding bytes in hex. The Class used as the logging
 * source is loaded by name on the first failure and cached in charsetToolsClass.
 */
package com.sellevia.lmc.utilities;

import java.io.OutputStreamWriter;

public final class CharsetTools
{
    public static String convertToCharset(String anInput, String anEncoding)
    {
        try
        {
            // Characters the encoding cannot represent come back as replacement characters, so the
            // result can differ from the input. An unknown encoding name or a null input is
            // logged, and the input is returned as is.
            return (new String(anInput.getBytes(anEncoding), anEncoding));
        }
        catch (Exception anException)
        {
            Logger.getInstance().logException(charsetToolsClass == null ? charsetToolsClass = loadClass("com.sellevia.lmc.utilities.CharsetTools") : charsetToolsClass, "convertToCharset()", anException);

            return anInput;
        }
    }

    public static String getDefaultCharsetEncoding()
    {
        OutputStreamWriter theOSWriter = new OutputStreamWriter(System.out);

        if (theOSWriter != null)
        {
            return (theOSWriter.getEncoding());
        }
        else
        {
            return ("Unknown");
        }
    }

    public static String toHex(String anInput)
    {
        byte[] theStringBytes = anInput.getBytes();
        StringBuffer theBuffer = new StringBuffer();

        for (int i = 0; i < theStringBytes.length; i++)
        {
            // Each byte is written with Integer.toHexString, followed by one space that trim drops
            // at the end. For example, "AB" gives "41 42", and an empty string gives an empty
            // result.
            theBuffer.append(Integer.toHexString((int)theStringBytes[i]));
            theBuffer.append(" ");
        }

        return (theBuffer.toString().trim());
    }

	static Class charsetToolsClass;

	/**
	 * Wraps Class.forName, turning ClassNotFoundException into NoClassDefFoundError.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
