/*
 * Timing behavior that carries a sound source and a volume, both routed through the public setters
 * by the constructor.
 */
package unnamed;

public class Audio extends TimingBehavior {
	
	public static final String
		revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/behavior/Audio.java#1 $";
	
	private String source;
	/**
	 * Stored as given, with no range check.
	 */
	private float volume;
	
	public Audio(String id, String element, String source, 
			TimingAttributes timing, float volume) {
		super(id, element, timing);
		setSource(source);
		setVolume(volume);
	}
	
	public String getSource() {
		return source;
	}
	
	public void setSource(String source) {
		this.source = source;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public float getVolume(){
		return volume;
	}
}
