#!/usr/bin/env python3
"""Stand-in for the catalogue web API that the app reads, which can't be had here.

Serves the app's endpoints on localhost (port 8765, or the port given as the first argument) from
catalog_data.json beside this file. Every answer is computed from the query and that data: lists
are filtered by type, top list, artist, package or keyword and paged with `page` (from 0; none
means 0) and `size` (none means all). Python 3 standard library only.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "catalog_data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
TYPES = DATA["types"]
ARTISTS = {a["id"]: a for a in DATA["artists"]}
APPS = DATA["apps"]


def package(app):
    return "org.example." + app["title"].lower().replace(" ", "")


def artist_row(artist):
    return {"id": artist["id"], "title": artist["title"], "sub_categ": artist["sub_categ"],
            "description1": artist["description1"], "linktitle": artist["title"].lower().replace(" ", "-")}


def paint_row(app, count):
    """One app as the list screens read it; count is its 1-based place in the whole answer."""
    artist = ARTISTS[app["artist"]]
    return {"id": app["id"], "title": app["title"], "linktitle": package(app), "price": app["price"],
            "descr": app["descr"], "cat1name": app["type"], "catnamerss": app["type"], "title_cat": app["type"],
            "id_cat": TYPES.index(app["type"]) + 1, "sub_categ_cat": artist["sub_categ"], "seller": artist["title"],
            "imgicon": "icons/%d.png" % app["id"], "images1": "shots/%d-1.png" % app["id"],
            "countitem": str(count), "rank": app["rank"], "ver": "1.0"}


def item_details(app):
    shots = ["shots/%d-%d.png" % (app["id"], n) if n <= app["shots"] else "" for n in (1, 2, 3)]
    return {"id": str(app["id"]), "title": app["title"], "linktitle": package(app),
            "cat1id": str(TYPES.index(app["type"]) + 1), "cat1name": app["type"], "imgicon": "icons/%d.png" % app["id"],
            "descr": app["descr"], "rating": "%s of 5 from %d votes" % (app["stars"], app["votes"]),
            "votes": str(app["votes"]), "images1": shots[0], "images2": shots[1], "images3": shots[2],
            "requirements": app["requirements"], "tags": app["tags"], "stars": app["stars"], "price": app["price"],
            "seller": ARTISTS[app["artist"]]["title"], "ver": "1.0"}


def one(query, name, default=""):
    return query.get(name, [default])[0]


def paged(rows, query):
    """The rows of page `page` of `size`, and the offset of the first one."""
    size = int(one(query, "size", "0") or 0)
    page = int(one(query, "page", "0") or 0)
    if size <= 0:
        return rows, 0
    return rows[page * size:(page + 1) * size], page * size


def paint_page(apps, query):
    rows, offset = paged(apps, query)
    return [paint_row(app, offset + i + 1) for i, app in enumerate(rows)]


def find_app(app_id):
    return next((a for a in APPS if str(a["id"]) == app_id), None)


def answer(path, query):
    """The body for one request, or None for 404."""
    of_type = [a for a in APPS if a["type"] == one(query, "type")]
    if path == "/ver.php":
        return str(DATA["version"])
    if path == "/gettopcategories.php":
        return [artist_row(a) for a in DATA["artists"] if a["top"] == one(query, "topname")]
    if path == "/gettopdetails.php":
        artist = ARTISTS.get(int(one(query, "id", "0") or 0))
        if artist is None:
            return None
        return {"info": artist_row(artist), "arts": paint_page([a for a in APPS if a["artist"] == artist["id"]], query)}
    if path == "/getdropapps.php":
        return paint_page(of_type, query)
    if path == "/getpricedropapps.php":
        rows = paint_page([a for a in of_type if "old_price" in a], query)
        for row in rows:
            row["price"] = "%s <small>was %s</small>" % (row["price"], find_app(str(row["id"]))["old_price"])
        return rows
    if path == "/getreviewsapps.php":
        return paint_page([a for a in of_type if "review" in a], query)
    if path == "/getsearch.php":
        # The app doubles single quotes in the keyword, as for SQL; undo that here.
        keyword = one(query, "keyword").replace("''", "'").lower()
        if one(query, "type") == "descr":
            found = []
            for app in APPS:
                if keyword in app["descr"].lower() and app["artist"] not in found:
                    found.append(app["artist"])
            rows, offset = paged(found, query)
            return [{"id": a, "title": ARTISTS[a]["title"], "sub_categ_cat": ARTISTS[a]["sub_categ"],
                     "imgicon": "artists/%d.png" % a, "countitem": str(offset + i + 1)} for i, a in enumerate(rows)]
        return paint_page([a for a in APPS if keyword in a["title"].lower()], query)
    if path == "/getitem.php":
        app = find_app(one(query, "id"))
        return None if app is None else [item_details(app)]
    if path == "/getrelatedapp.php":
        app = next((a for a in APPS if package(a) == one(query, "pname")), None) \
            or next((a for a in APPS if a["title"] == one(query, "appname")), None)
        if app is None:
            return {"info": None, "arts": []}
        same_artist = [a for a in APPS if a["artist"] == app["artist"] and a is not app]
        same_type = [a for a in APPS if a["type"] == app["type"] and a is not app and a not in same_artist]
        return {"info": {"id": app["id"], "title": app["title"], "linktitle": package(app)},
                "arts": paint_page((same_artist + same_type)[:12], query)}
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        body = answer(url.path, parse_qs(url.query))
        if body is None:
            self.send_error(404)
            return
        data = (body if isinstance(body, str) else json.dumps(body)).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "text/plain" if isinstance(body, str) else "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
