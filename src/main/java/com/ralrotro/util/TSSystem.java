/*
 * Derives the platform release number once, at class load, from the java.specification.version
 * system property, and answers version questions by comparing it with fixed thresholds. Also gives
 * a fixed answer about applet hosting and provides an assertion helper that always runs.
 */
package com.ralrotro.util;

/**
 * The <code>TSSystem</code> class tells what the running Java platform
 * offers, and checks internal assumptions.
 */
public class TSSystem
{
    /**
     * The minor version of the running platform in the old "1.x" numbering:
     * 4 for 1.4, and the feature release, such as 17, from Java 9 on.
     */
    private static final int JAVA_VERSION = parseVersion(
        System.getProperty("java.specification.version", "1.0"));


    /**
     * Returns true when the platform is Java 2 (1.2) or later.
     */
    public static boolean isJava2()
    {
        // Compares against the number parsed at class load. Without the property, the default 1.0
        // parses to 0, so this method and isJVM14 both return false.
        return JAVA_VERSION >= 2;
    }


    /**
     * Returns true when the platform is Java 1.4 or later.
     */
    public static boolean isJVM14()
    {
        return JAVA_VERSION >= 4;
    }


    /**
     * Returns true when the windows of the toolkit run inside an applet,
     * whose frame takes height from them. The toolkit runs as an
     * application on a platform without applets, so this is false.
     */
    public static boolean heightCompensatedInApplet()
    {
        return false;
    }


    /**
     * Checks an internal assumption.
     * @param condition the assumption.
     * @throws AssertionError when the condition is false.
     */
    public static void tsAssert(boolean condition)
    {
        if (!condition)
        {
            // Throwing directly makes the check run even when the JVM has assertions disabled,
            // unlike an assert statement.
            throw new AssertionError("assertion failed");
        }
    }


    /**
     * Returns the release number of a specification version: "1.4" gives
     * 4, "17" gives 17.
     */
    static int parseVersion(String version)
    {
        // split takes a regular expression, so the dot is escaped; an unescaped dot would match
        // every character.
        String[] parts = version.split("\\.");

        try
        {
            // A leading 1 marks the old numbering, where the release is the second part: 1.8 gives
            // 8. A lone 1 has no second part and parses as 1.
            if (parts[0].equals("1") && parts.length > 1)
            {
                return Integer.parseInt(parts[1]);
            }

            return Integer.parseInt(parts[0]);
        }
        catch (NumberFormatException e)
        {
            // A part that is not a whole number yields 0, which fails every version threshold.
            return 0;
        }
    }
}
