package standin;

// GAP
class Service {
	static Server.Reply answer(Server.Request r) throws Exception {
		return null;
	}
}
