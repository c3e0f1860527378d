/*
 * ImageJ plugin entry point that registers a segmentation view and model with Sunday, then starts
 * it.
 */
import ij.plugin.PlugIn;

import jp.quadevex.sos.kmeans.SegmentationModel;
import jp.quadevex.sos.kmeans.SegmentationView;
import jp.quadevex.sunday.Sunday;

public class Segmentation_ implements PlugIn {
	public void run( String arg ) {
		Sunday.add( new SegmentationView() );
		Sunday.add( new SegmentationModel() );
		Sunday.start();
	}
}
