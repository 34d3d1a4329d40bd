/*
 * Holds the background settings of a graph's display object (color, optional image, image
 * position, style, tiling and minimum tile step) and paints them, while subclasses do the drawing
 * of the graph itself through abstract draw methods. Bounds and hit tests are read from the owning
 * graph, so setOwner must be called before getLeft, intersects or the style inspector entry. The
 * background settings travel three ways: reset fills them from the overridable getDefault methods,
 * copy takes them from another instance, and getProperties, getChangedProperties and setProperty
 * turn them into named properties and back. The inspector methods expose the same settings as
 * typed entries whose labels come from the system label bundle.
 */
package com.ralrotro.editor.ui;

import com.ralrotro.drawing.TSDGraph;
import com.ralrotro.editor.TSEColor;
import com.ralrotro.editor.TSEGraph;
import com.ralrotro.editor.TSEImage;
import com.ralrotro.editor.TSEObject;
import com.ralrotro.editor.TSEObjectUI;
import com.ralrotro.editor.TSEResourceBundleWrapper;
import com.ralrotro.editor.graphics.TSEGraphics;
import com.ralrotro.editor.inspector.TSEFilenameInspectorProperty;
import com.ralrotro.editor.inspector.TSEInspectable;
import com.ralrotro.editor.inspector.TSEInspectorProperty;
import com.ralrotro.editor.inspector.TSEInspectorPropertyID;
import com.ralrotro.editor.inspector.TSEKeyValueInspectorProperty;
import com.ralrotro.util.TSBaseTransform;
import com.ralrotro.util.TSConstPoint;
import com.ralrotro.util.TSConstRect;
import com.ralrotro.util.TSExpTransform;
import com.ralrotro.util.TSFileFilter;
import com.ralrotro.util.TSProperty;
import com.ralrotro.util.TSRect;
import com.ralrotro.util.TSTransform;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Abstract base for graph display objects; a subclass supplies the draw, drawAll and drawOutline
 * bodies, and may override the getDefault methods to change what reset sets and what
 * getChangedProperties treats as unchanged.
 */
public abstract class TSEGraphUI

   extends TSEObjectUI

   implements TSEInspectable {

   
   /**
    * Inspector entry IDs, each pairing a label from the system label bundle with the value type
    * that getInspectorProperty and setInspectorProperty exchange for it; COLOR_ID carries a
    * TSEColor.
    */
   public static TSEInspectorPropertyID COLOR_ID = new TSEInspectorPropertyID( TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely( "Background_Color"), TSEColor.class );

   
   public static TSEInspectorPropertyID PICTURE_FILENAME_ID = new TSEInspectorPropertyID( TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely( "Picture_Filename" ), String.class );
   public static TSEInspectorPropertyID PICTURE_X_WORLD_OFFSET_ID = new TSEInspectorPropertyID( TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely( "Picture_X_Offset" ), Double.class );
   public static TSEInspectorPropertyID PICTURE_Y_WORLD_OFFSET_ID = new TSEInspectorPropertyID( TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely( "Picture_Y_Offset" ), Double.class );
   /**
    * Boolean entry that shows or hides the picture without losing its file name, see
    * setInspectorProperty.
    */
   public static TSEInspectorPropertyID PICTURE_ID = new TSEInspectorPropertyID( TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely( "Picture" ), Boolean.class );
   public static TSEInspectorPropertyID PICTURE_STYLE_ID = new TSEInspectorPropertyID( TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely( "Picture_Style" ), Integer.class );
   public static TSEInspectorPropertyID PICTURE_TILED_ID = new TSEInspectorPropertyID( TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely( "Tile_Picture" ), Boolean.class );

   /**
    * Labels offered as choices for the picture style entry, mapped to WORLD_OFFSET, DEVICE_OFFSET
    * and DEVICE_FIT in getInspectorProperty.
    */
   public static String WORLD_OFFSET_STRING =
      TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely( "World_Offset" );

   public static String DEVICE_OFFSET_STRING =
      TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely( "Device_Offset" );

   public static String DEVICE_FIT_STRING =
      TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely( "Device_Fit" );

   /**
    * Descriptions for the gif and jpg filters of the picture file name entry.
    */
   public static final String GIF_FILTER_STRING =
      TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely( "GIF_Image_(*.gif)" );

   public static final String JPEG_FILTER_STRING =
      TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely( "JPEG_Image_(*.jpg)" );

   /**
    * Picture styles used by drawBackground: WORLD_OFFSET centers the picture on the world point
    * (backgroundImageX, backgroundImageY) and scales it with the view; DEVICE_OFFSET centers it on
    * the device area and shifts it by those values as pixels; DEVICE_FIT stretches it over the
    * whole device area.
    */
   public static final int WORLD_OFFSET = 0;

   public static final int DEVICE_OFFSET = 2;

   public static final int DEVICE_FIT = 3;

   /**
    * Property names written by getProperties and getChangedProperties; setProperty matches on
    * these exact strings, so renaming one stops properties written under the old name from being
    * read back.
    */
   public static final String BACKGROUND_COLOR = "backgroundColor";

   public static final String IMAGE = "image";

   /**
    * Written instead of IMAGE when the image has only a URL and no resource name.
    */
   public static final String IMAGE_URL= "imageURL";

   public static final String IMAGE_X = "imageX";

   public static final String IMAGE_Y = "imageY";

   public static final String IMAGE_TILED = "imageTiled";

   public static final String IMAGE_STYLE = "imageStyle";

   public static final String IMAGE_MINIMUM_TILE_STEP = "imageMinTileStep";

   /**
    * Fields are package-private; drawBackground reads backgroundImageX and backgroundImageY
    * directly rather than through the getters.
    */
   TSEColor backgroundColor;

   TSEImage backgroundImage;

   /**
    * Resource name or URL text of the last image set; it survives setBackgroundImage(null), so
    * turning the picture back on in the inspector can rebuild the image from it.
    */
   String backgroundImageFilename;

   double backgroundImageX;

   double backgroundImageY;

   int backgroundImageStyle;

   /**
    * Lower bound in device pixels on the spacing between tiles; a picture narrower or shorter than
    * this is drawn with gaps between copies.
    */
   int backgroundImageMinimumTileStep;

   boolean backgroundImageTiled;

   /**
    * Graph this object draws for; the bounds, intersection and style inspector methods dereference
    * it, so they need setOwner first.
    */
   private TSEGraph ownerGraph;

   
   public TSEGraphUI() {
      super();

   }

   
   /**
    * Applies each getDefault value through the setters, so subclass overrides of those defaults
    * take effect; with the default null image, backgroundImageFilename keeps its previous value
    * because setBackgroundImage(null) leaves it.
    */
   public void reset() {
      super.reset();

      setBackgroundColor( getDefaultBackgroundColor() );
      setBackgroundImage( getDefaultBackgroundImage() );
      setBackgroundImageX( getDefaultBackgroundImageX() );
      setBackgroundImageY( getDefaultBackgroundImageY() );
      setBackgroundImageStyle( getDefaultBackgroundImageStyle() );
      setBackgroundImageTiled( isBackgroundImageTiledByDefault() );
      setBackgroundImageMinimumTileStep( getDefaultBackgroundImageMinimumTileStep() );
   }

   
   /**
    * The source must be a TSEGraphUI, or the cast throws ClassCastException. The image object
    * itself is stored, not duplicated, and the file name is derived from it inside
    * setBackgroundImage rather than copied.
    */
   public void copy( TSEObjectUI source ) {
      super.copy( source );

      TSEGraphUI graphUI = (TSEGraphUI)source;
      setBackgroundImage( graphUI.getBackgroundImage() );
      setBackgroundImageX( graphUI.getBackgroundImageX() );
      setBackgroundImageY( graphUI.getBackgroundImageY() );
      setBackgroundColor( graphUI.getBackgroundColor() );
      setBackgroundImageStyle( graphUI.getBackgroundImageStyle() );
      setBackgroundImageTiled( graphUI.isBackgroundImageTiled() );
      setBackgroundImageMinimumTileStep( graphUI.getBackgroundImageMinimumTileStep() );
   }


   
   /**
    * Draws with selected objects included.
    */
   public void draw( TSEGraphics g ) {
      draw( g, true );
   }

   
   public abstract void draw( TSEGraphics g, boolean drawSelected );

   
   public abstract void drawAll( TSEGraphics g, TSConstRect clipBounds );

   
   public abstract void drawAll( TSEGraphics g, TSConstRect clipBounds,
                                 boolean selectedOnly );

   
   public abstract void draw( TSEGraphics g, boolean drawSelected,
                              TSConstRect clipBounds );

   
   public abstract void draw(TSEGraphics g, boolean drawSelected,
                             boolean editMode, TSConstRect clipBounds,
                             boolean selectedOnly);

   
   public void drawSelected( TSEGraphics g ) {
      throw new RuntimeException( "Not implemented" );
   }

   
   public abstract void drawOutline( TSEGraphics g );

   
   public void drawSelectedOutline( TSEGraphics g ) {
      throw new RuntimeException( "Not implemented" );
   }

   
   /**
    * Edges are the owner graph's local coordinates, so a null owner makes these throw
    * NullPointerException.
    */
   public double getLeft() {
      return  getOwnerGraph() .getLocalLeft();
   }

   
   public double getRight() {
      return  getOwnerGraph() .getLocalRight();
   }

   
   public double getTop() {
      return  getOwnerGraph() .getLocalTop();
   }

   
   public double getBottom() {
      return  getOwnerGraph() .getLocalBottom();
   }

   
   /**
    * Only tranExp is used: the rectangle from getBounds is mapped through it into a new rectangle,
    * which is returned; tran is not read.
    */
   public TSConstRect getInvalidRegion( TSTransform tran, TSExpTransform tranExp ) {
      TSRect r = new TSRect();
      tranExp.transformRect( getBounds(), r );
      return r;
   }

   
   /**
    * Delegates to the owner graph's local intersection test, with the rectangle given as left,
    * bottom, right, top.
    */
   public boolean intersects( double left, double bottom,
                              double right, double top ) {
      return  getOwnerGraph() .locallyIntersects( left, bottom,
                                                              right, top );
   }

   
   /**
    * Same object as getOwnerGraph, typed as TSEObject.
    */
   public TSEObject getOwner() {
      return ownerGraph;
   }

   
   public TSEGraph getOwnerGraph() {
      return ownerGraph;
   }

   
   public void setOwner( TSEGraph newOwnerGraph ) {
      ownerGraph = newOwnerGraph;
   }

   
   protected void nullifyOwner() {
      ownerGraph = null;
   }

   
   /**
    * Paints both the background color and the picture inside invON.
    */
   public void drawBackground( TSEGraphics g, TSConstRect invON ) {
      drawBackground( g, invON, true, true );
   }

   
   /**
    * invON is in world coordinates; it is cut to the visible world bounds, and if nothing is left
    * the method returns before touching the clip. Otherwise it fills the matching device rectangle
    * with the background color, or white when useBkColor is false, then draws the picture when
    * useBkImage is set and an image is loaded. The caller's clip is saved and restored, so later
    * painting is not confined to this area.
    */
   public void drawBackground( TSEGraphics g, TSConstRect invON,
                               boolean useBkColor, boolean useBkImage ) {
      if( (g==null) || (invON==null) ) {
         throw new IllegalArgumentException( "null graphics or clipBounds" );
      }

      TSTransform vt = g.getTSTransform();
      invON = vt.getWorldBounds().intersection( invON );
      if( invON == null ) {
         return;
      }

      // Device rectangle of the area; its top edge gives the device y, since world y grows upward
      // while device y grows downward.
      int msx  = vt.xToDevice( invON.getLeft() );
      int msy  = vt.yToDevice( invON.getTop() );
      int msw = vt.widthToDevice( invON.getWidth() );
      int msh = vt.heightToDevice( invON.getHeight() );

      //draw the background color
      if( useBkColor ) {
         g.setColor( getBackgroundColor().getColor() );
      } else {
         g.setColor( Color.white );
      }
      Shape clip = g.getClip();
      // The clip is narrowed to the area, one pixel larger than the fill on each axis, and the
      // picture drawing below is confined to it.
      g.clipRect( msx, msy, msw+1, msh+1 );
      g.fillRect( msx, msy, msw, msh );

      //draw the background image
      if( (getBackgroundImage() != null) &&
          (getBackgroundImage().getImage()!= null) &&
          useBkImage ) {
         Image i = getBackgroundImage().getImage();
         int iw = i.getWidth(null);
         int ih = i.getHeight(null);
         int ix, iy;

         // Device bounds of the whole view, used to center DEVICE_OFFSET pictures and to size
         // DEVICE_FIT ones.
         Rectangle devBounds = vt.getDeviceBounds();

         // compute image's position and bounds on the display screen.
         ((TSBaseTransform)vt).boundsToDevice( invON );
         // Example for DEVICE_OFFSET: device bounds at 0,0 sized 800 by 600, a 200 by 100 picture
         // and offsets 10 and -20 give ix = 10 + 0 + (800-200)/2 = 310 and iy = -20 + 0 +
         // (600-100)/2 = 230.
         if( getBackgroundImageStyle() == TSEGraphUI.DEVICE_OFFSET ) {
            ix = (int)backgroundImageX + devBounds.x + ( devBounds.width - iw )/2;
            iy =  (int)backgroundImageY + devBounds.y +( devBounds.height - ih )/2;
         } else
         if( getBackgroundImageStyle() == TSEGraphUI.DEVICE_FIT ) {
            // DEVICE_FIT stretches the picture to the device size starting at 0,0, not at
            // devBounds.x and devBounds.y.
            ix = 0;
            iy = 0;
            iw = (int)vt.getDeviceBounds().getWidth();
            ih = (int)vt.getDeviceBounds().getHeight();
         } else {
            // WORLD_OFFSET takes the picture's pixel size as its size in world units, centered on
            // the stored point: x - iw/2 is its left edge and y + ih/2 its top, and the size is
            // then scaled to device pixels, so the picture zooms with the view. iw/2 and ih/2 use
            // integer division.
            ix = vt.xToDevice( backgroundImageX -iw/2 );
            iy = vt.yToDevice( backgroundImageY + ih/2 );
            iw = vt.widthToDevice( iw );
            ih = vt.heightToDevice( ih );
         }

         // tiling the image
         if( !isBackgroundImageTiled() ||
             (getBackgroundImageStyle() == TSEGraphUI.DEVICE_FIT) ) {
            // A single copy is drawn when tiling is off, and always under DEVICE_FIT, which
            // ignores the tiled flag.
            g.drawImage( i, ix, iy, iw, ih, null );
         } else {
            // Tile step is the picture size, but no less than the minimum tile step.
            int w = Math.max( iw, getBackgroundImageMinimumTileStep() );
            int h = Math.max( ih, getBackgroundImageMinimumTileStep() );

            //compute left-most and top-most tile to be drawn.
            while( ix>msx ) {
               ix -= w;
            }
            while( iy>msy ) {
               iy -= h;
            }

            //draw tiles with outside parts being invisibly clipped
            for(int y=iy; y<(msy+msh); y += h ) {
               for(int x=ix; x<(msx+msw); x += w ) {
                  g.drawImage( i, x, y, iw, ih, null );
               }
            }
         }
      }
      // Restores the clip saved before clipRect.
      g.setClip( clip );
   }

   
   public TSEColor getBackgroundColor() {
      return backgroundColor;
   }

   
   public void setBackgroundColor( TSEColor backgroundColor ) {
      this.backgroundColor = backgroundColor;
   }

   public TSEImage getBackgroundImage() {
      return backgroundImage;
   }

   /**
    * Stores the image and, when it has a resource name (checked first) or else a URL, records that
    * as backgroundImageFilename; null, or an image with neither, leaves the previous name in
    * place.
    */
   public void setBackgroundImage( TSEImage backgroundImage ) {
      this.backgroundImage = backgroundImage;
      if( this.backgroundImage != null ) {
         if( this.backgroundImage.getResource() != null ) {
            backgroundImageFilename = this.backgroundImage.getResource();
         } else if( this.backgroundImage.getURL() != null ) {
            backgroundImageFilename = this.backgroundImage.getURL().toString();
         }
      }
   }

   public void setBackgroundImageX( double backgroundImageX ) {
      this.backgroundImageX = backgroundImageX;

   }

   public void setBackgroundImageY( double backgroundImageY ) {
      this.backgroundImageY = backgroundImageY;
   }

   /**
    * Sets both coordinates; their meaning depends on the picture style, see WORLD_OFFSET.
    */
   public void setBackgroundImageCenter( double x, double y ) {
      setBackgroundImageX( x );
      setBackgroundImageY( y );
   }

   public double getBackgroundImageX() {
      return backgroundImageX;
   }

   public double getBackgroundImageY() {
      return backgroundImageY;
   }

   /**
    * Returns a new point on each call, built from the current x and y.
    */
   public TSConstPoint getBackgroundImageCenter() {
      return new TSConstPoint( getBackgroundImageX(), getBackgroundImageY() );
   }

   public void setBackgroundImageStyle( int backgroundImageStyle ) {
      this.backgroundImageStyle = backgroundImageStyle;
   }

   public int getBackgroundImageStyle() {
      return backgroundImageStyle;
   }

   public void setBackgroundImageTiled( boolean backgroundImageTiled ) {
      this.backgroundImageTiled = backgroundImageTiled;
   }

   public boolean isBackgroundImageTiled() {
      return backgroundImageTiled;
   }

   /**
    * Defaults read by reset and by getChangedProperties, which writes only values differing from
    * them; overriding one in a subclass changes both.
    */
   public TSEColor getDefaultBackgroundColor() {
      return TSEColor.white;
   }

   public TSEImage getDefaultBackgroundImage() {
      return null;
   }

   public double getDefaultBackgroundImageX() {
      return 0;
   }

   public double getDefaultBackgroundImageY() {
      return 0;
   }

   public int getDefaultBackgroundImageStyle() {
      return TSEGraphUI.WORLD_OFFSET;
   }

   public boolean isBackgroundImageTiledByDefault() {
      return false;
   }

   public int getBackgroundImageMinimumTileStep() {
      return backgroundImageMinimumTileStep;
   }

   public void setBackgroundImageMinimumTileStep( int backgroundImageMinimumTileStep ) {
      this.backgroundImageMinimumTileStep = backgroundImageMinimumTileStep;
   }

   /**
    * Minimum tile step of 25 device pixels.
    */
   public int getDefaultBackgroundImageMinimumTileStep() {
      return 25;
   }


   
   /**
    * Lists every background setting after the superclass properties. A null image is written as
    * IMAGE with an empty string, which setProperty reads back as no image; an image with a
    * resource is written as IMAGE, one with only a URL as IMAGE_URL, and one with neither adds no
    * image entry. Numbers and flags are boxed.
    */
   public List getProperties() {
      List properties = super.getProperties();

      properties.add( new TSProperty( BACKGROUND_COLOR, getBackgroundColor() ) );
      if( getBackgroundImage() != null ) {
         if( getBackgroundImage().getResource() != null ) {
            properties.add( new TSProperty( IMAGE, getBackgroundImage().getResource() ) );
         } else if( getBackgroundImage().getURL() != null ) {
            properties.add( new TSProperty( IMAGE_URL, getBackgroundImage().getURL() ) );
         }
      } else {
         properties.add( new TSProperty( IMAGE,"" ) );
      }
      properties.add( new TSProperty( IMAGE_TILED, new Boolean( isBackgroundImageTiled() ) ) );
      properties.add( new TSProperty( IMAGE_STYLE, new Integer( getBackgroundImageStyle() ) ) );
      properties.add( new TSProperty( IMAGE_MINIMUM_TILE_STEP, new Integer( getBackgroundImageMinimumTileStep() ) ) );
      properties.add( new TSProperty( IMAGE_X, new Double( getBackgroundImageX() ) ) );
      properties.add( new TSProperty( IMAGE_Y, new Double( getBackgroundImageY() ) ) );

      return properties;
   }


   
   /**
    * Lists only settings that differ from the getDefault values, after the superclass's changed
    * properties. Color and image are compared with ==, the numbers and flags by value; a resource
    * name is passed through TSEImage.checkPath here but not in getProperties.
    */
   public List getChangedProperties() {
      List properties = super.getChangedProperties();

      if( getBackgroundColor() != getDefaultBackgroundColor() ) {
         properties.add( new TSProperty( BACKGROUND_COLOR, getBackgroundColor() ) );
      }
      if( (getBackgroundImage() != null) && (
         getBackgroundImage() != getDefaultBackgroundImage() )  ) {
         if( getBackgroundImage().getResource() != null ) {
            properties.add( new TSProperty( IMAGE, TSEImage.checkPath(getBackgroundImage().getResource()) ) );
         } else if( getBackgroundImage().getURL() != null ) {
            properties.add( new TSProperty( IMAGE_URL, getBackgroundImage().getURL() ) );
         }
      }

      if( isBackgroundImageTiledByDefault() != isBackgroundImageTiled() ) {
         properties.add( new TSProperty( IMAGE_TILED, new Boolean( isBackgroundImageTiled() ) ) );
      }
      if( getDefaultBackgroundImageStyle() != getBackgroundImageStyle() ) {
         properties.add( new TSProperty( IMAGE_STYLE, new Integer( getBackgroundImageStyle() ) ) );
      }
      if( getDefaultBackgroundImageMinimumTileStep() != getBackgroundImageMinimumTileStep()  ) {
         properties.add( new TSProperty( IMAGE_MINIMUM_TILE_STEP, new Integer( getBackgroundImageMinimumTileStep() ) ) );
      }
      if( getDefaultBackgroundImageX() != getBackgroundImageX()  ) {
         properties.add( new TSProperty( IMAGE_X, new Double( getBackgroundImageX() ) ) );
      }
      if( getDefaultBackgroundImageY() != getBackgroundImageY() ) {
         properties.add( new TSProperty( IMAGE_Y, new Double( getBackgroundImageY() ) ) );
      }

      return properties;
   }


   
   /**
    * Values are read through toString, so each may be held as a String or a boxed number or flag.
    * A malformed IMAGE_URL prints its stack trace and leaves the current image; an unparsable
    * number throws NumberFormatException; a tiled value other than "true" gives false; names not
    * listed here go to the superclass.
    */
   public void setProperty( TSProperty property ) {
      if( BACKGROUND_COLOR.equals( property.getName() ) ) {
         setBackgroundColor( new TSEColor( property.getValue().toString() ) );
      } else if( IMAGE.equals( property.getName() ) ) {
         // An empty name, as getProperties gives for no image, means no image.
         String resource = property.getValue().toString();
         setBackgroundImage( resource.length() == 0 ? null : new TSEImage( resource ) );
      }   else if( IMAGE_URL.equals( property.getName() ) ) {
         try {
            setBackgroundImage( new TSEImage( new URL(property.getValue().toString()) ) );
         } catch( MalformedURLException ex ) {
            ex.printStackTrace();
         }
      } else if( IMAGE_X.equals( property.getName() ) ) {
         setBackgroundImageX( Double.valueOf( property.getValue().toString() ).doubleValue() );
      } else if( IMAGE_Y.equals( property.getName() ) ) {
         setBackgroundImageY( Double.valueOf( property.getValue().toString() ).doubleValue() );
      } else if( IMAGE_TILED.equals( property.getName() ) ) {
         setBackgroundImageTiled( Boolean.valueOf( property.getValue().toString() ).booleanValue() );
      } else if( IMAGE_STYLE.equals( property.getName() ) ) {
         setBackgroundImageStyle( Integer.valueOf( property.getValue().toString() ).intValue() );
      } else if( IMAGE_MINIMUM_TILE_STEP.equals( property.getName() ) ) {
         setBackgroundImageMinimumTileStep( Integer.valueOf( property.getValue().toString() ).intValue() );
      } else {
         super.setProperty( property );
      }
   }

   
   /**
    * Adds the seven entry IDs in display order; getInspectorProperty and setInspectorProperty
    * handle each of them.
    */
   public void getInspectorPropertyIDs( List propertyIDs ) {
      propertyIDs.add( COLOR_ID );
      propertyIDs.add( PICTURE_ID );
      propertyIDs.add( PICTURE_FILENAME_ID );
      propertyIDs.add( PICTURE_STYLE_ID );
      propertyIDs.add( PICTURE_TILED_ID );
      propertyIDs.add( PICTURE_X_WORLD_OFFSET_ID );
      propertyIDs.add( PICTURE_Y_WORLD_OFFSET_ID );
   }

   
   /**
    * Returns null for an ID not listed here. The second argument given to the X, Y and tiled
    * entries is false under DEVICE_FIT, matching drawBackground, which uses neither the offsets
    * nor tiling in that style.
    */
   public TSEInspectorProperty getInspectorProperty( TSEInspectorPropertyID id ) {
      TSEInspectorProperty inspectorProperty = null;

      if( id.equals( COLOR_ID ) ) {
         inspectorProperty = new TSEInspectorProperty( getBackgroundColor() );
      } else if( id.equals( PICTURE_ID ) ) {
         // Reports whether an image is set, not whether a file name is stored.
         inspectorProperty = new TSEInspectorProperty( new Boolean( backgroundImage != null ) );
      } else if( id.equals( PICTURE_FILENAME_ID ) ) {
         String picFile = backgroundImageFilename;
         if( picFile == null ) {
            picFile = "";
         }
         // A missing name is shown as empty. The second argument is false for names starting with
         // "http", so URL text recorded by setBackgroundImage is flagged apart from resource
         // names; this entry is returned directly with gif and jpg filters.
         TSEFilenameInspectorProperty fileNameProp = new TSEFilenameInspectorProperty( picFile, !picFile.startsWith("http") );
         fileNameProp.addFilter( new TSFileFilter( "gif", GIF_FILTER_STRING ) );;
         fileNameProp.addFilter( new TSFileFilter( "jpg", JPEG_FILTER_STRING ) );;
         return fileNameProp;
      } else if( id.equals( PICTURE_STYLE_ID ) ) {
         TSEKeyValueInspectorProperty keyValueInspectorProperty = new TSEKeyValueInspectorProperty( new Integer( getBackgroundImageStyle() ) );
         keyValueInspectorProperty.put( WORLD_OFFSET_STRING, new Integer( TSEGraphUI.WORLD_OFFSET ) );
         keyValueInspectorProperty.put( DEVICE_OFFSET_STRING, new Integer( TSEGraphUI.DEVICE_OFFSET ) );
         // DEVICE_FIT is offered only for the main display graph; this needs an owner graph set.
         if( getOwnerGraph().isMainDisplayGraph() ) {
            keyValueInspectorProperty.put( DEVICE_FIT_STRING, new Integer( TSEGraphUI.DEVICE_FIT ) );
         }
         inspectorProperty = keyValueInspectorProperty;
      } else if( id.equals( PICTURE_X_WORLD_OFFSET_ID ) ) {
         inspectorProperty = new TSEInspectorProperty( new Double( getBackgroundImageX() ), getBackgroundImageStyle() != TSEGraphUI.DEVICE_FIT );
      } else if( id.equals( PICTURE_Y_WORLD_OFFSET_ID ) ) {
         inspectorProperty = new TSEInspectorProperty( new Double( getBackgroundImageY() ), getBackgroundImageStyle() != TSEGraphUI.DEVICE_FIT );
      } else if( id.equals( PICTURE_TILED_ID ) ) {
         inspectorProperty = new TSEInspectorProperty( new Boolean( isBackgroundImageTiled() ), getBackgroundImageStyle() != TSEGraphUI.DEVICE_FIT );
      }

      return inspectorProperty;
   }

   
   /**
    * Applies an edited entry and returns 1 for most IDs, 2 for the picture style, whose value also
    * changes how the X, Y and tiled entries are built, and 0 for an unknown ID. Values are cast to
    * the type registered with each ID, so a value of another type throws ClassCastException.
    */
   public int setInspectorProperty( TSEInspectorPropertyID id,
                                    TSEInspectorProperty inspectorProperty ) {
      if( id.equals( COLOR_ID ) ) {
         setBackgroundColor( (TSEColor)inspectorProperty.getValue() );
         return 1;
      } else if( id.equals( PICTURE_ID ) ) {
         Boolean showPicture = (Boolean)inspectorProperty.getValue();
         // Turning the picture on rebuilds it from the stored file name and does nothing when no
         // name is stored; turning it off clears the image but keeps the name.
         if( showPicture.booleanValue() && backgroundImageFilename != null ) {
            setBackgroundImage( new TSEImage( backgroundImageFilename ) );
         } else if( !showPicture.booleanValue() ) {
            setBackgroundImage( null );
         }
         return 1;
      } else if( id.equals( PICTURE_FILENAME_ID ) ) {
         // The new name is stored even while the picture is hidden and is loaded only when a
         // picture is currently shown; otherwise it waits for PICTURE_ID to be turned on.
         backgroundImageFilename = (String)inspectorProperty.getValue();
         if( getBackgroundImage() != null ) {
            setBackgroundImage( new TSEImage( backgroundImageFilename ) );
         }
         return 1;
      } else if( id.equals( PICTURE_X_WORLD_OFFSET_ID ) ) {
         setBackgroundImageX( ( (Double) inspectorProperty.getValue() ).doubleValue() );
         return 1;
      } else if( id.equals( PICTURE_Y_WORLD_OFFSET_ID ) ) {
         setBackgroundImageY( ( (Double) inspectorProperty.getValue() ).doubleValue() );
         return 1;
      } else if( id.equals( PICTURE_STYLE_ID ) ) {
         setBackgroundImageStyle( ( (Integer) inspectorProperty.getValue() ).intValue() );
         return 2;
      } else if( id.equals( PICTURE_TILED_ID ) ) {
         setBackgroundImageTiled( ( (Boolean) inspectorProperty.getValue() ).booleanValue() );
         return 1;
      }

      return 0;
   }
}
