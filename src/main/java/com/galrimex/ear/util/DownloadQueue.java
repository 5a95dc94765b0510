/*
 * Holds pending image requests in a linked list that also serves as the lock and wait/notify
 * monitor shared with the loader and its download thread.
 */
package com.galrimex.ear.util;

import android.widget.ImageView;

import java.util.LinkedList;

final class DownloadQueue {
	final ImageLoader loader;
	LinkedList queue;

	DownloadQueue(ImageLoader loader) {
		this.loader = loader;
		queue = new LinkedList();
	}

	public final void clear() {
		synchronized (queue) {
			if (!queue.isEmpty()) {
				queue.clear();
			}
		}
	}

	public final void cancelFor(ImageView imageView) {
		synchronized (queue) {
			for (int i = 0; i < queue.size(); i++) {
				ImageRequest request = (ImageRequest) queue.get(i);
				if (request.getUrl().equals(imageView.getTag())) {
					// Stepping i back means the element shifted into slot i is not skipped.
					queue.remove(i--);
				}
			}
		}
	}

}
