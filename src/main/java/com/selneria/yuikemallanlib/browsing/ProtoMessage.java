/*
 * Contract for models that serialize through a writer, read back from a reader and reset a cached
 * size.
 */
package com.selneria.yuikemallanlib.browsing;

import java.io.IOException;

public interface ProtoMessage {
	
	public int computeSize(TlvWriter writer, boolean ignoreCache) throws IOException;
	
	public void mergeFrom(int length, ProtoReader reader) throws IOException;
	
	public void clearCachedSize();
}
