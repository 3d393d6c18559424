/*
 * Acts as a second player. The constructor starts the servers and registers a fresh user. send
 * then posts any number of requests in one envelope, signed with that user's id and password, to
 * the game server on local port 8180, and parses the reply.
 */
package main;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import serverrequest.ClientInfo;
import serverrequest.ServerRequest;
import serverrequest.SingleRequest;
import serverrequest.requests.CreateUserRequest;
import serverresponse.ServerResponse;
import usermanager.Auth;
import usermanager.User;

/**
 * A second player on another device: it speaks the app's own request and response classes to
 * the game server, as GameApi does.
 */
public class Peer {
	public final User user;
	private Auth auth;

	public Peer() throws Exception {
		Stage.servers();
		user = send(new CreateUserRequest()).getResponse().getRegisterResponse().getUser();
		auth = new Auth(String.valueOf(user.id()), user.password());
	}

	/**
	 * Keeps the user id and swaps only the password used by later sends.
	 */
	public void setAuth(String password) {
		auth = new Auth(String.valueOf(user.id()), password);
	}

	public ServerResponse send(SingleRequest... requests) throws IOException {
		ServerRequest.RequestBuilder builder = ServerRequest.builder().setAuth(auth).setClientInfo(new ClientInfo("android", "1.0", "de"));
		for (SingleRequest request : requests) {
			builder.addRequest(request);
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8180/headquarters").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			// The request JSON goes as one URL-encoded postData form field.
			out.write(("postData=" + URLEncoder.encode(builder.create().toJSON(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
		}
		return ServerResponse.fromJSON(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
