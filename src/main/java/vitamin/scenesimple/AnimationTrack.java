/*
 * Names a track and collects its key frames, each one a time with position, rotation and scale.
 * The list is created on the first addKeyFrame, so getKeyFrames returns null until then.
 */
package vitamin.scenesimple;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import vitamin.math.Quaternion;
import vitamin.math.Vector3;

public class AnimationTrack {
	public class KeyFrame {
		float _Time;

		Vector3 _Position;
		Quaternion _Rotation;
		Vector3 _Scale;

		KeyFrame() {
			_Time = 0.0f;

			_Position = new Vector3();
			_Rotation = new Quaternion();
			_Scale = new Vector3();

		}

	}

	List<KeyFrame> _KeyFrames;

	private String _Name;
	private float _Length;

	public AnimationTrack(String name) {
		setName(name);
		setLength(0);

	}

	/**
	 * Reads absolute indices 0 to 10 without moving the buffer position: time, three position
	 * values, four rotation values, then three scale values. A buffer whose limit is under 11
	 * throws IndexOutOfBoundsException.
	 */
	public void addKeyFrame(FloatBuffer buffer) {
		if (_KeyFrames == null)
			_KeyFrames = new ArrayList<KeyFrame>();

		KeyFrame key = new KeyFrame();

		key._Time = buffer.get(0);
		key._Position.set(buffer.get(1), buffer.get(2), buffer.get(3));
		key._Rotation.set(buffer.get(4), buffer.get(5), buffer.get(6), buffer
				.get(7));
		key._Scale.set(buffer.get(8), buffer.get(9), buffer.get(10));

		_KeyFrames.add(key);

	}

	public void setName(String _Name) {
		this._Name = _Name;
	}

	public String getName() {
		return _Name;
	}

	public void setLength(float _Length) {
		this._Length = _Length;
	}

	public float getLength() {
		return _Length;
	}

	public List<KeyFrame> getKeyFrames() {
		return _KeyFrames;
	}

}
