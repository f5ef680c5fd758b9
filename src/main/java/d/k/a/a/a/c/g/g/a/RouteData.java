package d.k.a.a.a.c.g.g.a;

/**
 * What an account route carries to the router that handles it; the routers only pass it on.
 */
public class RouteData {
}
