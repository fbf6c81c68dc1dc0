/*
 * Names an animation and holds its frame rate, ticks per frame, length and tracks. The track list
 * is created on the first addTrack, so getTrackList returns null before that.
 */
package vitamin.scenesimple;

import java.util.ArrayList;
import java.util.List;

public class Animation implements Cloneable {

	private int _FrameRate;
	private float _TicksPerFrame;

	List<AnimationTrack> _TrackList;

	float _Length;
	private String _Name;

	public Animation(String name) {
		setName(name);

		_Length = 0;

		_TrackList = null;
	}

	public void addTrack(AnimationTrack track) {
		if (_TrackList == null)
			_TrackList = new ArrayList<AnimationTrack>();
		_TrackList.add(track);
	}

	public List<AnimationTrack> getTrackList() {
		return _TrackList;
	}

	/**
	 * Returns the first track whose name equals name, or prints to standard error and returns
	 * null. Before any track is added, looping over the null list throws NullPointerException, and
	 * so does release.
	 */
	public AnimationTrack findTrackByName(String name) {
		for (AnimationTrack t : _TrackList) {
			if (t.getName().equals(name))
				return t;

		}

		System.err.println("(Animation)  Track '" + name + "' was not found");

		return null;
	}

	public void release() {
		_TrackList.clear();
	}

	public void setLength(float length) {
		_Length = length;
	}

	public float getLength() {
		return _Length;
	}

	public void setName(String name) {
		_Name = name;
	}

	public String getName() {
		return _Name;
	}

	public void setFrameRate(int _FrameRate) {
		this._FrameRate = _FrameRate;
	}

	public int getFrameRate() {
		return _FrameRate;
	}

	public void setTicksPerFrame(float _TicksPerFrame) {
		this._TicksPerFrame = _TicksPerFrame;
	}

	public float getTicksPerFrame() {
		return _TicksPerFrame;
	}

}
