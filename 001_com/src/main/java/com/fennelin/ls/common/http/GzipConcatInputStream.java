/*
 * Decompresses a stream made of several gzip members back to back by chaining one GZIPInputStream
 * per member over a shared PushbackInputStream. read starts at the first member, whose next always
 * points at the newest member, and reads until that member ends. It then pushes back any bytes
 * past the member's trailer and starts a new member. The stream ends only when the underlying
 * input is exhausted between members.
 */
package com.fennelin.ls.common.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.GZIPInputStream;

/**
 * 支持连续的Gzip流
 * 
 */
public final class GzipConcatInputStream extends GZIPInputStream {

	private boolean finished;

	private int blockSize = -1;
	private GzipConcatInputStream root;

	private GzipConcatInputStream next;

	private GzipConcatInputStream(GzipConcatInputStream last) throws IOException {
		super(last.in);
		// Every member records the first one as root and sets root.next to itself, so the first
		// member can jump straight to the current one.
		root = (last.root != null) ? last.root : last;
		root.next = this;
	}

	private GzipConcatInputStream(GzipConcatInputStream last, int size) throws IOException {
		super(last.in, size);
		blockSize = size;
		root = (last.root != null) ? last.root : last;
		root.next = this;	
    }
	
	/**
	 * 创建GzipConcatInputStream
	 * 
	 * @param in
	 *            输入流
	 * @throws IOException
	 *             IO异常
	 */
    public GzipConcatInputStream(InputStream in) throws IOException {    
        super(new PushbackInputStream(in, 1024));    
    }

	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
		GzipConcatInputStream active = this;
		int result = -1;
		while (!active.finished) {
			if (active.next != null) {
				active = active.next;
				continue;
			}
			result = active.readSuper(buffer, byteOffset, byteCount);
			if (result != -1)
				return result;
			// Inflater input left over, minus the 8-byte gzip trailer: with 20 bytes remaining,
			// the last 12 bytes of buf belong to the next member and are pushed back.
			int n = active.inf.getRemaining() - 8;
			if (n > 0) {
				((PushbackInputStream) active.in).unread(active.buf, active.len - n, n);
			} else {
				byte[] tmp = new byte[1];
				if (active.in.read(tmp, 0, 1) == -1) {
					active.finished = true;
					return -1;
				}
				((PushbackInputStream) active.in).unread(tmp, 0, 1);
			}
			if (active.blockSize == -1) {
				active = new GzipConcatInputStream(active);
			} else {
				active = new GzipConcatInputStream(active, active.blockSize);
			}
		}
		return result;
	}

	private int readSuper(byte[] buffer, int byteOffset, int byteCount) throws IOException {
		return super.read(buffer, byteOffset, byteCount);
	}
}
