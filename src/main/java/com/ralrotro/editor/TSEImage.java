package com.ralrotro.editor;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * This class allows images to be loaded through the use of a
 * MediaTracker.
 *
 */
public class TSEImage {

	/**
	 * Image
	 */
	Image image;

	/**
	 * Resource
	 */
	String resource;
	
	/**
	 * URL
	 */
	URL url;
	
	/**
	 * Media tracker
	 */
	private static MediaTracker mediaTracker = new MediaTracker(new Component() {});


	/**
	 * checkPath rewrites paths only while this flag is true.
	 */
	private static boolean useRelativePaths = true;

	/**
	 * For internal use only.
	 * Default constructor
	 */
	public TSEImage() {
	}
	

	/**
	 * Constructs a TSEImage with resource indicated.
	 * @param resource the path of the image
	 */
	public TSEImage(String resource) {
		// Class resource names use '/' as the separator, so Windows-style separators are converted
		// before loading.
		this.resource = resource.replace('\\','/');
		image = TSEImage.loadImage(this.resource);
	}
	

	/**
	 * Constructs a TSEImage with type of classs and resource.
	 * This allows using .jar archives.
	 *
	 * @param loaderClass type of class.
	 * @param resource the path of the image.
	 */
	public TSEImage(Class loaderClass, String resource) {
		this.resource = resource.replace('\\','/');
		this.image = TSEImage.loadImage(loaderClass, this.resource);
	}


	/**
	 * Copy constructor.
	 *
	 * @param original The original TSEImage.
	 */
	public TSEImage(TSEImage original) {
		// The Image object is shared with the original, not duplicated.
		this.image = original.image;
		this.resource = original.resource;
		this.url = original.url;
	}
	

	/**
	 * Constructs a TSEImage with given image resource.
	 *
	 * @param image The image the TSEImage will have.
	 */
	public TSEImage(Image image) {
		this.image = image;
	}
	

	/**
	 * Constructs a TSEImage with given image resource.
	 *
	 * @param image The image the TSEImage will have.
	 * @param resource The resource of the image.
	 */
	public TSEImage(Image image, String resource) {
		this.image = image;
		this.resource = resource;
	}


	/**
	 * Constructs a TSEImage.
	 *
	 * @param url The URL from which to load the image.
	 */
	public TSEImage(URL url) {
		this.url = url;
		try {
			// ImageIcon waits until the image is loaded. Any exception is printed and leaves the
			// image null.
			image = new ImageIcon(url).getImage();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Loads image from resource passed in.
	 * Checks if the image is being used in a jar.
	 * Otherwise gets the default toolkit and loads image in usual way.
	 *
	 * @param resource 		the image resource
	 * @return		the loaded image.
	 */
	public static Image loadImage(String resource) {
		// The loader class defaults to TSEImage. Resource names without a leading '/' are
		// therefore resolved relative to this package unless setLoaderClass is called.
		return TSEImage.loadImage(TSEImage.getLoaderClass(), resource);
	}


	/**
	 * Loads image from resource passed in.
	 * Checks if the image is being used in a jar.
	 * Otherwise gets the default toolkit and loads image in usual way.
	 *
	 * @param loaderClass           	the name of the class
	 * @param resource 		the image resource
	 * @return		the loaded image.
	 */
	public static Image loadImage(Class loaderClass, String resource) {
		Image image  = null;
		InputStream in = null;
		int error = 0;
		
		try {
			in = loaderClass.getResourceAsStream(resource);

			if (in != null) {
				image = getImage(in);
				in.close();
			} else {			
                // When the resource is not on the class path, the name is treated as a file path.
                // The error check below decides whether that file really loaded.
                image = Toolkit.getDefaultToolkit().getImage(resource);
			}
	
			if (image != null) {
				mediaTracker.addImage(image, 0);

				// All loads share ID 0 on one static tracker. The wait lasts at most 5000 ms, and
				// an image still loading after that is returned as it is.
				mediaTracker.waitForID(0, 5000);
				
				if (mediaTracker.isErrorID(0)) {
					error = 1;
				}
	
				// Removing the image keeps the static tracker from holding every image ever
				// loaded.
				mediaTracker.removeImage(image);
			}
		} catch (Exception e) {
            // Any failure, including a failed close or an interrupted wait, makes the result null.
            image = null;
		}

		if (error != 0) {
			image = null;			
		}
		
		return image;
	}
	

	/**
	 * Convert input stream into image.
	 *
	 * @param in The input stream
	 * @return The image loaded from the input stream.
	 */
	static Image getImage(InputStream in) {
		Image image = null;
		
		try {
			byte buf[] = null;
			int capacity = 0;
			int numBytes = 0;
			int size = 0;

			byte tmpBuf[];
			
			// Reads until the end of the stream, asking for at least 1024 bytes, since a stream
			// may report no bytes available before all its data has arrived.
			while ((numBytes = Math.max(in.available(), 1024)) > 0) {
				// grow the buffer when the requested bytes do not fit
				if (size + numBytes > capacity) {	
					// The buffer grows by at least 1024 bytes. From empty the capacity becomes 1024,
					// and with 1500 bytes available at size 300 it becomes max(2048, 1800) = 2048.
					int newCapacity = Math.max(capacity + 1024, size + numBytes);
					tmpBuf = new byte[newCapacity];
					
					if (buf != null) {
						System.arraycopy(buf, 0, tmpBuf, 0, size);
					}

					buf = tmpBuf;
					capacity = newCapacity;
				}				
			
				if ((numBytes = in.read(buf, size, numBytes)) < 0) {
					break;
				} else {
					size += numBytes;
				}
			}
			
			// The buffer is trimmed to the bytes actually read. An empty stream gives an image that
			// fails to load.
			tmpBuf = new byte[size];

			System.arraycopy(buf, 0, tmpBuf, 0, size);
			
			buf = tmpBuf;
			
			image = Toolkit.getDefaultToolkit().createImage(buf);
		} catch (Exception e) {
			image =  null;
		}
		
		return image;
	}

	
	/**
	 * Gets the image associated with the image.
	 *
	 * @return The image associated with the receiver.
	 */
	public Image getImage() {
		return image;
	}
	

	/**
	 * Sets the image.
	 *
	 * @param image The image to set.
	 */
	public void setImage(Image image) {
		this.image = image;
	}


	/**
	 * Gets the resource.
	 *
	 * @return The resource of receiver.
	 */
	public String getResource() {
		return resource;
	}
	

	/**
	 * Gets the URL.
	 *
	 * @return The URL of receiver.
	 */
	public URL getURL() {
		return url;
	}
	

    public static void setUseRelativePaths(boolean use) {
        useRelativePaths = use;
    }

    public static boolean getUseRelativePaths() {
        return useRelativePaths;
    }
	
    	/**
	 * When relative paths are used, replaces the directory part of a path
	 * that does not start with "images" by "images/".
	 *
	 * @param path The path of the icon.
     * @return The path string.
	 */
    public static String checkPath(String path) {
	String res = path;
        // A path under another directory keeps only its file name: "icons/edit/cut.gif" becomes
        // "images/cut.gif". Anything that merely starts with "images" is left unchanged.
        if (path != null && getUseRelativePaths() && !path.startsWith("images")) {
            int i = path.lastIndexOf('/');
            res = "images/" + path.substring(i+1);
        }
        return res;
    }	


	/**
	 * Sets the resource.
	 *
	 * @param resource The resource of the image.
	 */
	public void setResource(String resource) {
		this.resource = resource;
	}	
	

	/**
	 * Gets the loader class.
	 *
	 * @return The loader class.
	 */
	public static Class getLoaderClass() {
		return loaderClass;
	}
	

	/**
	 * Sets Loader Class.
	 *
	 * @param clazz The Loader Class
	 */
	public static void setLoaderClass(Class clazz) {
		loaderClass = clazz;
	}


	/**
	 * Helper function to load a class.
	 *
	 * @param name the name of the class that is being requested.
	 * @return Returns the class that has been loaded.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	
	public String toString() {
		String s = getResource();
		if (s == null) {
			// When neither a resource nor a URL was given, as with the Image constructors, this
			// throws NullPointerException.
			s = getURL().toString();
		}
		return s;
	}
	

	/**
	 * Static fields initialize in textual order, so cachedTSEImageClass is still null here and the
	 * class is always looked up by name.
	 */
	static Class loaderClass = TSEImage.cachedTSEImageClass == null ?
							   TSEImage.cachedTSEImageClass = 
							   classForName("com.ralrotro.editor.TSEImage") :
							   TSEImage.cachedTSEImageClass;

	/*
	 * Cached TSEImage class
	 */
	static Class cachedTSEImageClass;
}
