/*
 * Stand-in for the maker's client library (not the real one): the base of the SQL values that the
 * stand-in server in package ordsys hands across a connection.
 */
package oracle.sql;

public abstract class Datum {
}
