/* Stand-in for Google Tag Manager's ContainerHolder: the result of loading a container. */
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Status;

public class ContainerHolder {
	private final Status status;
	private final Container container;

	ContainerHolder(Status status, Container container) {
		this.status = status;
		this.container = container;
	}

	public Status getStatus() {
		return status;
	}

	public Container getContainer() {
		return container;
	}
}
