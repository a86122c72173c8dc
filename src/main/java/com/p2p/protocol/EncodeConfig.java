/*
 * Holds five image settings, each read as one unsigned byte from the start of a record; null or
 * under-8-byte input zeroes them.
 */
package com.p2p.protocol;

public class EncodeConfig {
	short brightness	= 0;
	short saturation	= 0;
	short resolution	= 0;
	short sharpness		= 0;
	short environment	= 0;

    public EncodeConfig() {
    }

    private void reset() {
    	brightness			= 0;
    	saturation			= 0;
    	resolution			= 0;
    	sharpness			= 0;
    	environment			= 0;
    }    	
    
    /**
     * A value outside 0 to 5 is replaced by 0 and stored back, so later reads also see 0.
     */
    public int getResolution() {
    	if(resolution < 0 || resolution > 5) {
    		resolution = 0;
    	}
    	
    	return resolution;
    }
    
	public void parse(byte bytes[], int offset) {
		if (bytes == null || bytes.length < 8) {
			reset();
			
			return;
		}
		
        brightness    		= (short)(bytes[offset + 0] & 0xff);
        saturation        	= (short)(bytes[offset + 1] & 0xff);
        resolution        	= (short)(bytes[offset + 2] & 0xff);
        sharpness        	= (short)(bytes[offset + 3] & 0xff);
        environment        	= (short)(bytes[offset + 4] & 0xff);
    }
	
	/**
	 * Same clamp, with the range 0 to 3.
	 */
	public int getEnvironment() {
    	if(environment < 0 || environment > 3) {
    		environment = 0;
    	}
		
    	return environment;
    }
	
}
