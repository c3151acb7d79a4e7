package unnamed;

/**
 * Hands a built hotspot to the handlers scheduled on its registry.
 */
public class HotspotBinding {

    private AnimationRegistry entry;

    private Hotspot hotspot;

    public HotspotBinding(AnimationRegistry entry, Hotspot hotspot) {
        this.entry = entry;
        this.hotspot = hotspot;
    }

    public void apply() {
        entry.dispatchToHotspot(hotspot);
    }
}
