#!/usr/bin/python3
"""Stands in for the publisher's FTP update server.

Builds the served folder stubs/update-server/<remotefolder>/ from the shipped files - data/exam.xml
with one more question (the update), help/help.html as shipped - and config/filelist.xml listing
them with their md5, as com.fenmeto.update.UpdateChecker reads it; then serves stubs/update-server/
read-only over FTP (Debian's python3-pyftpdlib) with the host, port, user and password of
stubs/update-server.properties, until stopped.

    /usr/bin/python3 stubs/update-server.py           build, then serve
    /usr/bin/python3 stubs/update-server.py --build   build only
"""
import hashlib
import os
import sys
import xml.etree.ElementTree as ElementTree

STUBS = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(STUBS)
SERVED = os.path.join(STUBS, "update-server")
UPDATE_URL = "http://localhost/publisher/updates/"

EXTRA_QUESTION = """			<record>
				<question>
					<quesdesc>A computer has become slow to start since several programs were installed. Which step is most likely to help?</quesdesc>
					<options>
						<option selected="N" rightoption="Y">Stop programs that are not needed from starting automatically</option>
						<option selected="N" rightoption="N">Replace the keyboard</option>
						<option selected="N" rightoption="N">Lower the screen brightness</option>
						<option selected="N" rightoption="N">Change the desktop background</option>
					</options>
					<imagepath></imagepath>
					<status>new</status>
					<flagged>N</flagged>
				</question>
				<answer>
					<answerdesc>Programs that start with the computer take memory and processor time at every start. Removing the ones that are not needed from the start-up list makes the start faster.</answerdesc>
				</answer>
			</record>
"""


def read_settings():
    settings = {}
    with open(os.path.join(STUBS, "update-server.properties"), encoding="utf-8") as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith("#") and "=" in line:
                key, value = line.split("=", 1)
                settings[key.strip()] = value.strip()
    return settings


def updated_exam():
    """The shipped exam file with EXTRA_QUESTION appended to its last module (once)."""
    with open(os.path.join(ROOT, "data", "exam.xml"), encoding="utf-8") as f:
        text = f.read()
    if "<quesdesc>A computer has become slow to start" not in text:
        end = text.rindex("</module>")
        end = text.rindex("\n", 0, end) + 1
        text = text[:end] + EXTRA_QUESTION + text[end:]
    ElementTree.fromstring(text.encode("utf-8"))
    return text.encode("utf-8")


def build(remote_folder):
    with open(os.path.join(ROOT, "help", "help.html"), "rb") as f:
        files = {"data/exam.xml": updated_exam(), "help/help.html": f.read()}
    base = os.path.join(SERVED, remote_folder)
    folders = {}
    for path, content in sorted(files.items()):
        target = os.path.join(base, path)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        with open(target, "wb") as f:
            f.write(content)
        folder, name = path.split("/")
        folders.setdefault(folder, []).append(
            '\t\t<file label="%s" md5="%s"/>\n' % (name, hashlib.md5(content).hexdigest()))
    lines = ['<?xml version="1.0" encoding="UTF-8"?>\n', '<root url="%s">\n' % UPDATE_URL]
    for folder in sorted(folders):
        lines.append('\t<folder label="%s">\n' % folder)
        lines.extend(folders[folder])
        lines.append("\t</folder>\n")
    lines.append("</root>\n")
    os.makedirs(os.path.join(base, "config"), exist_ok=True)
    with open(os.path.join(base, "config", "filelist.xml"), "w", encoding="utf-8") as f:
        f.writelines(lines)


def serve(settings):
    from pyftpdlib.authorizers import DummyAuthorizer
    from pyftpdlib.handlers import FTPHandler
    from pyftpdlib.servers import FTPServer

    authorizer = DummyAuthorizer()
    authorizer.add_user(settings["username"], settings["password"], SERVED, perm="elr")
    handler = FTPHandler
    handler.authorizer = authorizer
    server = FTPServer((settings["ftpserver"], int(settings["port"])), handler)
    server.serve_forever()


if __name__ == "__main__":
    settings = read_settings()
    build(settings["remotefolder"])
    if "--build" not in sys.argv[1:]:
        serve(settings)
