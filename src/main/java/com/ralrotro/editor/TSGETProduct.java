package com.ralrotro.editor;

import com.ralrotro.util.TSProduct;
import com.ralrotro.util.LicenseCheck;

/**
 * A product information class for GET products.
 */
public class TSGETProduct extends TSProduct
{

	/**
	* @return The version string of Get Editor.
	*/
	public static final String getVersionString() {
	  // Delegates to the base product, so GET reports the same version as TSProduct.
	  return TSProduct.getVersionString();
	}

	/**
	* @return The build string.
	*/
	public static final String getBuildString() {
		return TSProduct.getBuildString();
	}

	/**
	* Returns a specific string for each Get Editor tier version.
	* @return The version tier string ( "None", "First", "Second" or "Third" ).
	*/
    public static final String getTierString(){
	    // Stays "None" when none of the six features passes the check.
	    String tierString = "None";
	    // A checkFeature result of 0 counts as the feature being licensed. Either the A or the B
	    // feature of a tier selects that tier.
	    int t1a = LicenseCheck.checkFeature( "TS_GETJ_T1A" );
	    int t2a = LicenseCheck.checkFeature( "TS_GETJ_T2A" );
	    int t1b = LicenseCheck.checkFeature( "TS_GETJ_T1B" );
	    int t2b = LicenseCheck.checkFeature( "TS_GETJ_T2B" );
	    int t3a = LicenseCheck.checkFeature( "TS_GETJ_T3A" );
	    int t3b = LicenseCheck.checkFeature( "TS_GETJ_T3B" );
	    if ( t1a == 0 || t1b == 0 ){
			tierString =  TSGETProduct.FIRST_TIER_STRING;
		}
		// The tier checks run in ascending order and each one overwrites the last, so the highest
		// licensed tier wins. For example, T1A and T3B both at 0 give "Third".
		if ( t2a == 0 || t2b == 0 ){
	    	tierString =  TSGETProduct.SECOND_TIER_STRING;
		}
		if ( t3a == 0 || t3b == 0 ){
	    	tierString =  TSGETProduct.THIRD_TIER_STRING;
		}
		return( tierString );
    }

	/**
	* Returns a specific string for each Get Editor track version.
	* @return The version track string ( "Interactive" or "Batch" ).
	*/
    public static final String getTrackString(){
	    // Stays empty when no feature passes the check.
	    String trackString = "";
	    int t1a = LicenseCheck.checkFeature( "TS_GETJ_T1A" );
	    int t2a = LicenseCheck.checkFeature( "TS_GETJ_T2A" );
	    int t1b = LicenseCheck.checkFeature( "TS_GETJ_T1B" );
	    int t2b = LicenseCheck.checkFeature( "TS_GETJ_T2B" );
	    int t3a = LicenseCheck.checkFeature( "TS_GETJ_T3A" );
	    int t3b = LicenseCheck.checkFeature( "TS_GETJ_T3B" );
	    if ( t1a == 0 || t2a == 0 || t3a == 0 ){
			trackString =  TSGETProduct.BATCH_TRACK_STRING;
		}
	    // Checked after the A features, so Interactive wins when both an A and a B feature are
	    // licensed.
	    if ( t1b == 0 || t2b == 0 || t3b == 0 ){
			trackString = TSGETProduct.INTERACTIVE_TRACK_STRING;
		}
		return( trackString );
    }

    /** The Interactive Track identifier. */
    public static final String INTERACTIVE_TRACK_STRING = "Interactive";
	/** The Batch Track identifier. */
    public static final String BATCH_TRACK_STRING = "Batch";

	/** The First Tier identifier. */
    public static final String FIRST_TIER_STRING = "First";
	/** The Second Tier identifier. */
    public static final String SECOND_TIER_STRING = "Second";
	/** The Third Tier identifier. */
    public static final String THIRD_TIER_STRING = "Third";

	
}
