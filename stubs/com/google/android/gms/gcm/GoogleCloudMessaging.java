/*
 * Stand-in for Google Cloud Messaging (not available as a package): registration hands out a
 * registration id per sender that stays the same for this app's process, and message types are
 * read from the intent as GCM delivers them.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private static GoogleCloudMessaging instance;
	private final Map<String, String> registrations = new HashMap<String, String>();

	public static synchronized GoogleCloudMessaging getInstance(Context ctx) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds.length == 0 || senderIds[0].length() == 0) {
			throw new IOException("INVALID_SENDER");
		}
		String key = String.join(",", senderIds);
		if (!registrations.containsKey(key)) {
			registrations.put(key, UUID.randomUUID().toString());
		}
		return registrations.get(key);
	}

	/**
	 * A message without a type is a plain message.
	 */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}
}
