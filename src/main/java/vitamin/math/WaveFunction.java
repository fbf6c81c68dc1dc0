/*
 * Evaluates a periodic wave of one of four shapes (sine, triangle, square or sawtooth) at a given
 * time, scales it by amplitude and shifts it by offset. update stores the value in _result, which
 * getResult returns until the next update. Any other type code yields a constant 1 before scaling.
 */
package vitamin.math;

public class WaveFunction {
	static final int SINE=0,TRIANGLE=1,SQUARE=2,SAWTOOTH=3;
	
	public int _type;
	public float _amplitude;
	public float _frequency;
	public float _phase;
	public   float _offset;
	public float _result;
	public WaveFunction(){
		_type = SINE;
		_amplitude = 1.0f;
		_frequency = 1.0f;
		_phase = 0.0f;
		_offset = 0.0f;
		_result = 0.0f;
	}
	public WaveFunction(int type,   float amp,   float freq,    float phase,   float offset){
		_type = type;
		_amplitude = amp;
		_frequency = freq;
		_phase = phase;
		_offset = offset;
		_result = 0.0f;
	}
	public float update(   float time){
		// Phase acts as a time shift: with frequency 2, phase 0.1 and time 0.35, this gives 0.5
		// cycles.
		float timeFact = _frequency * (time - _phase);
		// Keeps only the fractional part of the cycle, in [0, 1).
		timeFact -= (float)Math.floor(timeFact);
		
		switch (_type){
			case SINE:
				_result = (float)Math.sin(2*Math.PI*(timeFact));
			break;
			case TRIANGLE:
				// The triangle rises from 0 to 1 over the first quarter, falls to -1 at 0.75, then
				// climbs back to 0. For example, timeFact 0.5 gives 0.
				if (timeFact < .25f){
					_result = timeFact*4.0f;
				}
				else if(timeFact < .75f){
					_result = 2.0f - 4.0f*timeFact;
				}
				else{
					_result = -4.0f + 4.0f*timeFact;
				}
			break;
			case SQUARE:
				if (timeFact < .5f){
					_result = 1.0f;
				}
				else{
					_result = -1.0f;
				}
			break;
	
			case SAWTOOTH:
				_result = 2.0f*timeFact - 1.0f;	
			break;
	
			default:
				_result = 1.0f;
			break;
		}
		_result = _amplitude * _result + _offset;
		return _result;
	}

	public void setParams(float amp,  float freq, float phase,   float offset){
		_amplitude = amp;
		_frequency = freq;
		_phase = phase;
		_offset = offset;
	}
	public float getResult(){
		return _result;
	}
	public int getType(){
		return _type;
	}

}
