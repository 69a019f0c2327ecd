package standin;

// GAP
class Ticker {
	static Server.Reply answer(Server.Request r) throws Exception {
		return null;
	}
}
