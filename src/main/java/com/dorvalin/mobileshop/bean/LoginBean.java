/*
 * Holds the login reply: session carries uid and sid, and user carries the id, name and rank name.
 * LoginResult, Session and User are inner, not static, classes, so they need an enclosing
 * LoginBean to be created.
 */
package com.dorvalin.mobileshop.bean;

/**
 * Reply of /user/signin: the session pair and the signed-in user.
 */
public class LoginBean extends BaseBean {
	private LoginResult result;

	public LoginResult getResult() {
		return result;
	}

	public class LoginResult {
		private Session session;
		private User user;

		public Session getSession() {
			return session;
		}

		public User getUser() {
			return user;
		}
	}

	public class Session {
		private String uid;
		private String sid;

		public String getUid() {
			return uid;
		}

		public String getSid() {
			return sid;
		}
	}

	public class User {
		private String id;
		private String name;
		private String rank_name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getRank_name() {
			return rank_name;
		}
	}
}
