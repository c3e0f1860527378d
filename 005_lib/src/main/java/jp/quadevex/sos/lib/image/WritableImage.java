/*
 * Holds one BufferedImage and writes it to a file with the first ImageIO writer registered for a
 * given MIME type. save does nothing while disabled or when the file is null.
 */
package jp.quadevex.sos.lib.image;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class WritableImage{

	private BufferedImage image;
	private boolean enabled = true;

	public void setImage(BufferedImage img){
		image = img;
	}

	public void save(File file, String type){
		if (!enabled || file==null){
			return;
		}

		// If no writer exists for the type, nothing is written and no error is reported.
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByMIMEType(type);
		if (writers.hasNext()){
			ImageWriter writer = writers.next();
			ImageOutputStream stream = null;
			try{
				stream = ImageIO.createImageOutputStream(file);
				writer.setOutput(stream);
				writer.write(image);
			}catch (IOException e){
				e.printStackTrace();
			}finally{
				// Runs even after an IOException, which is only printed, so the writer is disposed
				// and any opened stream is closed.
				writer.dispose();
				if (stream != null){
					try{
						stream.close();
					}catch (IOException e){
						e.printStackTrace();
					}
				}
			}
		}
	}
	public void setEnabled(boolean value){
		enabled = value;
	}

	public Image getImage(){
		return image;
	}
	public boolean isEnabled(){
		return enabled;
	}
}
