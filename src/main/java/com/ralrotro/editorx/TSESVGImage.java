package com.ralrotro.editorx;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.net.URL;

import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.DocumentLoader;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgent;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.gvt.renderer.ImageRenderer;
import org.apache.batik.gvt.renderer.ImageRendererFactory;
import org.apache.batik.gvt.renderer.StaticRenderer;
import org.apache.batik.gvt.renderer.ConcreteImageRendererFactory;
import org.w3c.dom.svg.SVGDocument;

/**
 * A wrapper class around the Batik SVG library.
 * 
 */
public class TSESVGImage {
	GraphicsNode graphicsNode;
	
	String resource;
	
	double width;
	double height;
	
	/**
	 * These statics are shared by every image. draw rebinds the single renderer to the current
	 * image's tree.
	 */
	static UserAgent userAgent;
		
	static ImageRendererFactory rendererFactory;
	
	static DocumentLoader documentLoader;
  
  static GVTBuilder builder;
  
	static ImageRenderer renderer;
	
	/**
	 * The default class whose getResource is tried first by loadImage.
	 */
	static Class loaderClass = TSESVGImage.class;
  
  /**
   * With the renderer's tree and transform, this lets draw reuse the off-screen buffer when
   * nothing changed.
   */
  static Rectangle lastAreaOfInterest;
							  
  /**
   * Constructs a new image.
   */
  protected TSESVGImage() {
  }
  
  /**
   * Constructs an image copy of an image.
   */
	public TSESVGImage(final TSESVGImage image) {
    // The copy shares the same graphicsNode object rather than rebuilding it.
    if (image == null) {
      throw new IllegalArgumentException("null image");
    }
    
		resource = image.resource;
    
    graphicsNode = image.graphicsNode;
    
    width = image.width;
    height = image.height;
	}
  
  //--------------------------------------------------------------------------
  // Static Initialization
  //--------------------------------------------------------------------------
  
  /**
   * Initializes the image renderer for rendering.
   */
  static protected void initRenderer() {
    // Speed-oriented hints are set only for a StaticRenderer. Double buffering is turned off for
    // any renderer.
    if (renderer instanceof StaticRenderer) {
      StaticRenderer staticRenderer = (StaticRenderer)renderer;
      
      staticRenderer.getRenderingHints().put(
        RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_OFF);
 
      staticRenderer.getRenderingHints().put(
        RenderingHints.KEY_ALPHA_INTERPOLATION,
        RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
      
      staticRenderer.getRenderingHints().put(
        RenderingHints.KEY_COLOR_RENDERING,
        RenderingHints.VALUE_COLOR_RENDER_SPEED);
      
      staticRenderer.getRenderingHints().put(
        RenderingHints.KEY_DITHERING,
        RenderingHints.VALUE_DITHER_DISABLE);
      
      staticRenderer.getRenderingHints().put(
        RenderingHints.KEY_FRACTIONALMETRICS,
        RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
      
      staticRenderer.getRenderingHints().put(
        RenderingHints.KEY_INTERPOLATION,
        RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
      
      staticRenderer.getRenderingHints().put(
        RenderingHints.KEY_RENDERING,
        RenderingHints.VALUE_RENDER_SPEED);
      
      staticRenderer.getRenderingHints().put(
        RenderingHints.KEY_TEXT_ANTIALIASING,
        RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	}
    
    renderer.setDoubleBuffered(false);
  }
	   
  /**
   * Must be called before any image can be loaded.
   */
  static public void initBatik() {
    // Call exactly once. A second call throws, and loadImage throws until the first call.
    if (userAgent != null) {
      throw new IllegalStateException("Batik already initialized.");
    }
    
    userAgent = new UserAgentAdapter();
    
		documentLoader = new DocumentLoader(userAgent);
    
		builder = new GVTBuilder();
		
		rendererFactory = new ConcreteImageRendererFactory();
		
		renderer = rendererFactory.createStaticImageRenderer();
    
    initRenderer();
		
    lastAreaOfInterest = null;
  }
  
  //--------------------------------------------------------------------------
  // Drawing
  //--------------------------------------------------------------------------
  
  /**
   * Draws the image into an output graphics within the specified bounds.
   * The image is scaled to match the given width and height.
   * 
   * @param g the output graphics.
   * @param x the x.
   * @param y the y.
   * @param w the width.
   * @param h the height.
   */
  public void draw(final Graphics2D g, final int x, final int y, final int w, final int h) {
    draw(g, x, y, w, h, null);
  }
  
  /**
   * Draws the image into an output graphics within the specified bounds.
   * The image is scaled to match the given width and height.
   * 
   * @param g the output graphics.
   * @param x the x.
   * @param y the y.
   * @param w the width.
   * @param h the height.
   * @param clip the clipping rectangle, or null for none.
   */
  public void draw(final Graphics2D g, final int x, final int y, final int w, final int h, Rectangle clip) {
    Rectangle intersection = new Rectangle(x, y, w, h);
    if (clip != null) {
      intersection = intersection.intersection(clip);
    }
    
    // An empty target, or one fully clipped, draws nothing.
    if (intersection.width < 1 || intersection.height < 1) return;
    
    AffineTransform transform = new AffineTransform();
    AffineTransform translationTransform = new AffineTransform();
    
    // When the clip cuts off the left edge, the picture is shifted left by the cut so the visible
    // part starts at the buffer origin. The buffer is then placed at intersection.x. Example: x=10
    // with a clip starting at 30 shifts by -20 and draws at 30.
    if (x < intersection.x) {
      transform.translate(x - intersection.x, 0);
      translationTransform.translate(intersection.x, 0.0);
    }
    else {
      translationTransform.translate(x, 0.0);
    }
    
    if (y < intersection.y) {
      transform.translate(0, y - intersection.y);
      translationTransform.translate(0, intersection.y);
    }
    else {
      translationTransform.translate(0.0, y);
    }
       
    // This scale is applied before the translation above, so that translation stays in device
    // pixels. Example: document width 100 and w=50 give 0.5.
    transform.scale(w / width, h / height);
    
    try {
      // Re-renders only when the tree, transform or visible area differs from the last draw.
      // Otherwise the existing buffer is drawn again.
      if (renderer.getTree() != graphicsNode || !transform.equals(renderer.getTransform()) || !intersection.equals(lastAreaOfInterest)) {
        if (renderer.getTree() != graphicsNode) {
          renderer.setTree(graphicsNode);
        }
        
        renderer.setTransform(transform);
        
        // The buffer only grows. A larger one from an earlier draw is reused.
        if ((renderer.getOffScreen() == null) ||
            (renderer.getOffScreen().getWidth() < intersection.width) ||
            (renderer.getOffScreen().getHeight() < intersection.height)) {
          renderer.updateOffScreen(intersection.width, intersection.height);
        }
        
        renderer.clearOffScreen();
        
        // The buffer's origin is the top-left of the intersection.
        renderer.repaint(new Rectangle(0, 0, intersection.width, intersection.height));
        
        lastAreaOfInterest = intersection;
      }
      
      g.drawRenderedImage(renderer.getOffScreen(), translationTransform);
    }
    catch (Exception e) {
      // On failure the error is logged and nothing is drawn.
      System.err.println("Unable to draw resource \"" + resource + "\": \"" + e.getMessage() + "\".");
      
      return;
    }
  }
  
    
	   /**
   * Draws the image into an output graphics within the specified bounds.
   * The image is scaled to match the given width and height.
   * 
   * @param g the output graphics.
   * @param x the x.
   * @param y the y.
   * @param w the width.
   * @param h the height.
   * @param srcX the x of the area to repaint.
   * @param srcY the y of the area to repaint.
   * @param srcW the width of the area to repaint.
   * @param srcH the height of the area to repaint.
   */
  public void draw(final Graphics2D g, final int x, final int y, final int w, final int h, final int srcX, final int srcY, final int srcW, final int srcH) {
    // Unlike the clipped draw, this always re-renders into a buffer sized w by h. It clears
    // lastAreaOfInterest, so the next clipped draw renders afresh.
    AffineTransform transform = new AffineTransform();
    
    transform.scale(w / width, h / height);
    
    renderer.setTree(graphicsNode);
		renderer.setTransform(transform);
    renderer.updateOffScreen(w, h);
    renderer.clearOffScreen();
    lastAreaOfInterest = null;
    
    // Moves the origin so the buffer lands at x,y. The catch does not return, so the origin is
    // always restored below.
    g.translate(x, y);
    Rectangle rectangle = new Rectangle(0, 0, w, h);
    
    try {
      // The source area is in the coordinates of the scaled image, with its top-left at 0,0.
      renderer.repaint(rectangle.intersection(new Rectangle(srcX, srcY, srcW, srcH)));
      
      g.drawRenderedImage(renderer.getOffScreen(), null);
    }
    catch (Exception e) {
      System.err.println("Unable to draw resource \"" + resource + "\": \"" + e.getMessage() + "\".");
    }
    
    g.translate(-x, -y);
  }

  //--------------------------------------------------------------------------
  // Resource Access
  //--------------------------------------------------------------------------
  
  /**
   * Loads an image from a resource file name, using a default loader class to
   * locate the resource file.
   * 
   * @param resource the resource file name.
   */
  static public TSESVGImage loadImage(final String resource) {
    return loadImage(getLoaderClass(), resource);
  }
  
  /**
   * Loads an image from a resource file name, using a given loader class to
   * locate the resource file.
   * 
   * @param loader the loader class.
   * @param resource the resource file name.
   */
  static public TSESVGImage loadImage(final Class loader, final String resource) {
    if (userAgent == null) {
      throw new IllegalStateException("Batik not initialized.");
    }
    
    TSESVGImage image = new TSESVGImage();
    
    try {
      // The resource is looked up on the class path through the loader class first, and treated as
      // a file path if that finds nothing.
      URL url = (loader != null ? loader : getLoaderClass()).getResource(resource);
      
      if (url == null) {
        url = new File(resource).toURL();
      }
      
      String uri = url.toString();

      SVGDocument svgDocument = (SVGDocument)documentLoader.loadDocument(uri);
      
			BridgeContext bridgeContext = new BridgeContext(userAgent, documentLoader);
			image.graphicsNode = builder.build(bridgeContext, svgDocument);
			
			// The document size is later the divisor for scaling in draw.
			image.width = bridgeContext.getDocumentSize().getWidth();
			image.height = bridgeContext.getDocumentSize().getHeight(); 			
            
			image.resource = resource;
      
			return image;
    }
    catch (Exception e) {
      // Load failures are logged and return null rather than throwing, so callers must check for
      // null.
      System.err.println("Unable to load resource \"" + resource + "\": \"" + e.getMessage() + "\".");
      
      return null;
    }
	}
  
  public String getResource() {
		return resource;
  }
  
  //--------------------------------------------------------------------------
  // Loader Class
  //--------------------------------------------------------------------------
  
  /**
   * Returns the class used in loading images by default.
   * 
   * @return the loader class.
   */
  static public Class getLoaderClass() { return loaderClass; }
  
  /**
   * Specifies the class used in loading images by default.
   * 
   * @param clazz the loader class.
   */
  static public void setLoaderClass(final Class clazz) { loaderClass = clazz; }
  
  //--------------------------------------------------------------------------
  // Attribute Access
  //--------------------------------------------------------------------------
  
  /**
   * Gets the width of this image as a double.
   * 
   * @return the width of this image as a double.
   */
  public double getWidth() {
    return width;
  }
  
  /**
   * Gets the height of this image as a double.
   * 
   * @return the height of this image as a double.
   */
  public double getHeight() {
    return height;
  }
}
